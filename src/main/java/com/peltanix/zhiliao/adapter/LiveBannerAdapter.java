/*
 * Builds one ViewPager page per LiveBannerBean, showing the banner image, the start time, the
 * appointment count and an action label picked from the bean's status and booking strings.
 * instantiateItem inflates each page, adds it to the container and returns the view itself as the
 * page key. isViewFromObject matches that key by identity, and destroyItem removes it. Tapping the
 * image opens a detail screen for the bean's id, or login when TokenUtil.isToken() is false.
 * Tapping the label hands the page position to the listener set through setOnItemClick.
 */
package com.peltanix.zhiliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.peltanix.module_base.base_adapter.OnItemClickListener;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.LiveBroadcastPreviewDetailActivity;
import com.peltanix.zhiliao.activity.LiveDetailActivity;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.bean.LiveBannerBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.TokenUtil;

import java.util.List;

public class LiveBannerAdapter extends PagerAdapter {
    /**
     * Held by reference, so later changes to the list show in getCount and at click time, since
     * each listener reads bannerList.get(position) again.
     */
    private List<LiveBannerBean> bannerList;
    private Context mContext;
    /**
     * Stays null until setOnItemClick is called, and until then taps on the action label do
     * nothing.
     */
    private OnClickView mOnClickView;

    public LiveBannerAdapter(List<LiveBannerBean> bannerList, Context context) {
        this.bannerList = bannerList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_banner, null);
        ImageView imageView = view.findViewById(R.id.iv_image1);
        GlideUtil.getInstance().loadRoundImage(imageView, bannerList.get(position).getBannerUrl(), 10);
        TextView tv_time = view.findViewById(R.id.tv_time);
        tv_time.setText("开播时间："+bannerList.get(position).getStartTime());
        TextView tv_live_title = view.findViewById(R.id.tv_live_title);
        tv_live_title.setText(bannerList.get(position).getAppointmentNum()+"人已预约");
        TextView tv_comment = view.findViewById(R.id.tv_comment);
        // Only status "0" shows a booking label: booking "1" gives "已预约" (booked) and any other
        // value gives "立即预约" (book now). Every other status shows "进入直播" (enter live).
        if (bannerList.get(position).getStatus().equals("0")) {
            if (bannerList.get(position).getBooking().equals("1")) {
                tv_comment.setText("已预约");
            } else {
                tv_comment.setText("立即预约");
            }
        } else {
            tv_comment.setText("进入直播");
        }
        container.addView(view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes on only when isClickAllowed returns true.
                if (!ClickUtils.isClickAllowed()) return;
                if (TokenUtil.isToken()) {
                    // Same status test as the label: status "0" opens
                    // LiveBroadcastPreviewDetailActivity and anything else opens
                    // LiveDetailActivity, each with the bean's id as the "id" extra.
                    if (bannerList.get(position).getStatus().equals("0")) {
                        mContext.startActivity(new Intent(mContext, LiveBroadcastPreviewDetailActivity.class)
                                .putExtra("id", bannerList.get(position).getId()));
                    } else {
                        mContext.startActivity(new Intent(mContext, LiveDetailActivity.class)
                                .putExtra("id", bannerList.get(position).getId()));

                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) return;
                if (mOnClickView != null) {
                    // The listener gets only the position, so it must look up the bean in the same
                    // list itself.
                    mOnClickView.onItemClick(position);
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because instantiateItem handed back the View as the page object.
        container.removeView((View) object);
    }

    public void setOnItemClick(OnClickView mOnClickView) {
        this.mOnClickView = mOnClickView;
    }

    public interface OnClickView extends OnItemClickListener {

    }

}
