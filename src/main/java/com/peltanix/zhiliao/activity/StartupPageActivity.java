/*
 * Shows a three-page swipeable guide of images in a BannerView. The last page's button records
 * that the guide was seen and moves on to MainActivity. initViews fills mHomeBannerList with three
 * image resource ids, then initBanner installs a factory that builds each page, so the list must
 * be filled before setDataList is called. bv_view is assigned by the matching ViewBinding class.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.SPHelper;

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 包名 com.peltanix.zhiliao.activity
 * 功能描述：引导页
 */
public class StartupPageActivity extends BaseAc {
    @BindView(R.id.bv_view)
    BannerView bv_view;

    /**
     * Drawable resource ids, one per guide page, in display order.
     */
    private List<Integer> mHomeBannerList = new ArrayList<>();

    @Override
    public void initViews() {
        super.initViews();
        // Clearing first keeps the list at exactly three pages if initViews runs again.
        mHomeBannerList.clear();
        mHomeBannerList.add(R.mipmap.guide_1);
        mHomeBannerList.add(R.mipmap.guide_2);
        mHomeBannerList.add(R.mipmap.guide_3);
        initBanner();
    }

    private void initBanner() {
        bv_view.setViewFactory(new BannerView.ViewFactory<Integer>() {
            @Override
            public View create(Integer element, int position, ViewGroup parent) {
                // Each page is a fresh item_banner inflated without a parent; the factory returns
                // it for the banner to attach.
                View itemView = View.inflate(StartupPageActivity.this, R.layout.item_banner, null);
                ImageView iv_banner=itemView.findViewById(R.id.iv_banner);
                LinearLayout ll_view1=itemView.findViewById(R.id.ll_view1);
                LinearLayout ll_view2=itemView.findViewById(R.id.ll_view2);
                TextView tv_go=itemView.findViewById(R.id.tv_go);

                iv_banner.setImageResource(element);
                // Page index picks the overlay: 0 shows ll_view1, 1 shows ll_view2, and every
                // later index, here only 2, shows tv_go, so only the last guide image offers the
                // exit button.
                if (position==0){
                    ll_view1.setVisibility(View.VISIBLE);
                    ll_view2.setVisibility(View.GONE);
                    tv_go.setVisibility(View.GONE);
                }else if (position==1){
                    ll_view1.setVisibility(View.GONE);
                    ll_view2.setVisibility(View.VISIBLE);
                    tv_go.setVisibility(View.GONE);
                }else {
                    ll_view1.setVisibility(View.GONE);
                    ll_view2.setVisibility(View.GONE);
                    tv_go.setVisibility(View.VISIBLE);
                }
                // Storing SP_GUIDE, with the same string as key and value, marks the guide as seen
                // before MainActivity opens; the guide then finishes, so back does not return to it.
                tv_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ClickUtils decides whether this click counts; a refused click leaves the
                        // guide open.
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        SPHelper.setString(StartupPageActivity.this, "SP_GUIDE", "SP_GUIDE");
                        startActivity(new Intent(StartupPageActivity.this, MainActivity.class));
                        finish();
                    }
                });
                return itemView;
            }
        });

        bv_view.setDataList(mHomeBannerList);
        bv_view.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_startup_page;
    }
}
