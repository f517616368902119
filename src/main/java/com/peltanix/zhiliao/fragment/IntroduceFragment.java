/*
 * Shows the introduction of a live session: its title, its start time and an HTML description in a
 * WebView. newInstance stores a type string and one of two serializable beans. initViews picks the
 * bean class from the type and copies the same three fields from it into the views.
 */
package com.peltanix.zhiliao.fragment;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.bean.BeforeLiveDetailBean;
import com.peltanix.zhiliao.bean.LiveDetailBean;

public class IntroduceFragment extends BaseFg {
    @BindView(R.id.wv_view1)
    WebView wv_view1;
    @BindView(R.id.tv_biaoti)
    TextView tv_biaoti;
    @BindView(R.id.tv_time)
    TextView tv_time;
    private LiveDetailBean mLiveDetailBean;
    private BeforeLiveDetailBean mBeforeLiveDetailBean;
    /**
     * Selects the bean class: "1" means LiveDetailBean and anything else means
     * BeforeLiveDetailBean.
     */
    private String type = "";

    @Override
    protected int getLayoutId() {
        return R.layout.view_train_details_1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        type = getArguments().getString("type");
        // The type must be non-null and must match the bean passed in, or the cast in either
        // branch throws ClassCastException.
        if (type.equals("1")) {
            mLiveDetailBean = (LiveDetailBean) getArguments().getSerializable("data");
            if (mLiveDetailBean != null) {
                // A null base URL renders the description string as UTF-8 HTML with no page to
                // resolve relative links against.
                wv_view1.loadDataWithBaseURL(null, mLiveDetailBean.getDescription(), "text/html", "utf-8", null);
                tv_biaoti.setText(mLiveDetailBean.getTitle());
                tv_time.setText("开播时间:" + mLiveDetailBean.getStartTime());
            }
        } else {
            // This branch requires the data argument to be present.
            mBeforeLiveDetailBean = (BeforeLiveDetailBean) getArguments().getSerializable("data");
            wv_view1.loadDataWithBaseURL(null, mBeforeLiveDetailBean.getDescription(), "text/html", "utf-8", null);
            tv_biaoti.setText(mBeforeLiveDetailBean.getTitle());
            tv_time.setText("开播时间:" + mBeforeLiveDetailBean.getStartTime());
        }
    }

    public static IntroduceFragment newInstance(LiveDetailBean data, String type) {
        IntroduceFragment fragment = new IntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static IntroduceFragment newInstance(BeforeLiveDetailBean data, String type) {
        IntroduceFragment fragment = new IntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }
}
