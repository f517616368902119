/*
 * Connects ContentDetailsActivity to its layout. The constructor looks up each view by id, assigns
 * eighteen fields on the activity, and attaches a debounced listener to seven views, all
 * forwarding to setOnClick. Four views (tv_follow, tv_delete, tv_likeNum, tv_collectionNum) are
 * both fields and click sources, so each is found once and then cast; the other three are found
 * only to receive a listener. Each clickable view is kept here so unbind can remove its listener.
 * unbind clears everything and may run only once.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.ParentRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.universalvideoview.UniversalVideoView;

/**
 * Binds the views and clicks of ContentDetailsActivity.
 */
public class ContentDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the binding as already cleared.
   */
  private ContentDetailsActivity target;

  /**
   * This and the six fields below hold the clickable views, only so unbind can detach their
   * listeners.
   */
  private View view_iv_back;

  private View view_tv_delete;

  private View view_tv_follow;

  private View view_tv_likeNum;

  private View view_tv_collectionNum;

  private View view_iv_share;

  private View view_tv_report;

  public ContentDetailsActivity_ViewBinding(ContentDetailsActivity target) {
    // Searches from the window's decor view, so any view in the window can be bound.
    this(target, target.getWindow().getDecorView());
  }

  public ContentDetailsActivity_ViewBinding(final ContentDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    // One lookup serves both the field and the listener; castView then checks the type and throws,
    // naming the field, if it does not match.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tv_follow' and method 'setOnClick'");
    target.tv_follow = Utils.castView(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    view_tv_follow = view;
    // DebouncingOnClickListener drops repeat taps that come too quickly, before doClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click source forwards the tapped view to the same setOnClick, so the view itself
        // is what tells the handler which control was used.
        target.setOnClick(p0);
      }
    });
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'setOnClick'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    view_tv_delete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_likeNum, "field 'tv_likeNum' and method 'setOnClick'");
    target.tv_likeNum = Utils.castView(view, R.id.tv_likeNum, "field 'tv_likeNum'", TextView.class);
    view_tv_likeNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_collectionNum, "field 'tv_collectionNum' and method 'setOnClick'");
    target.tv_collectionNum = Utils.castView(view, R.id.tv_collectionNum, "field 'tv_collectionNum'", TextView.class);
    view_tv_collectionNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.tv_commentNum = Utils.findRequiredViewAsType(source, R.id.tv_commentNum, "field 'tv_commentNum'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", ParentRecyclerView.class);
    // Each required lookup throws if its id is absent from the layout, so a view removed from the
    // XML fails at bind time rather than later.
    target.course_count = Utils.findRequiredViewAsType(source, R.id.course_count, "field 'course_count'", TextView.class);
    target.rv_recommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rv_recommend'", ParentRecyclerView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", UniversalVideoView.class);
    // Bound as a plain View, so no type check is made here.
    target.mVideoLayout = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    target.ll_recommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'll_recommend'", LinearLayout.class);
    target.vp_image = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'vp_image'", ViewPager.class);
    // Back, share and report are not stored on the activity; they only get listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'setOnClick'");
    view_iv_share = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'setOnClick'");
    view_tv_report = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContentDetailsActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view, in the same set the constructor
    // assigned.
    target.iv_head = null;
    target.tv_nick_name = null;
    target.tv_follow = null;
    target.et_content = null;
    target.tv_delete = null;
    target.tv_text = null;
    target.tv_likeNum = null;
    target.tv_time = null;
    target.tv_collectionNum = null;
    target.tv_commentNum = null;
    target.refreshLayout = null;
    target.rv_data = null;
    target.course_count = null;
    target.rv_recommend = null;
    target.mVideoView = null;
    target.mVideoLayout = null;
    target.ll_recommend = null;
    target.vp_image = null;

    // Removes each listener, whose anonymous class holds the activity, before dropping the view
    // reference.
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
    view_tv_delete.setOnClickListener(null);
    view_tv_delete = null;
    view_tv_follow.setOnClickListener(null);
    view_tv_follow = null;
    view_tv_likeNum.setOnClickListener(null);
    view_tv_likeNum = null;
    view_tv_collectionNum.setOnClickListener(null);
    view_tv_collectionNum = null;
    view_iv_share.setOnClickListener(null);
    view_iv_share = null;
    view_tv_report.setOnClickListener(null);
    view_tv_report = null;
  }
}
