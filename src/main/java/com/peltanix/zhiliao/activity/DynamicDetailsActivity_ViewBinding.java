/*
 * Connects DynamicDetailsActivity to its layout. The constructor resolves each view id under the
 * given root and writes twenty-two view fields on the activity. It also sets a debounced click
 * listener on eight views, each forwarding the tapped view to setOnClick. Four of those views
 * (follow, delete, like count, collection count) also become fields; the rest are kept only here.
 * unbind reverses this once, nulling the fields, detaching the listeners and clearing target. Both
 * constructors are marked @UiThread, so binding belongs on the main thread.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.universalvideoview.UniversalVideoView;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.ParentRecyclerView;

/**
 * Holds the activity and the eight clickable views between the constructor and unbind, and no
 * other state.
 */
public class DynamicDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is caught.
   */
  private DynamicDetailsActivity target;
  /**
   * This and the seven fields below keep clickable views only so unbind can remove their
   * listeners, one per listener set in the constructor.
   */
  private View view_iv_back;
  private View view_tv_delete;
  private View view_tv_follow;
  private View view_tv_likeNum;
  private View view_tv_collectionNum;
  /**
   * rl_layout takes clicks but, like back, share and report, is not given to the activity as a
   * field.
   */
  private View view_rl_layout;
  private View view_iv_share;
  private View view_tv_report;

  @UiThread
  public DynamicDetailsActivity_ViewBinding(DynamicDetailsActivity target) {
    // Binds from the window's decor view; the two-argument form lets the caller give another root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicDetailsActivity_ViewBinding(final DynamicDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    // tv_follow is looked up once and used for both the activity field and the listener; castView
    // checks its type and throws, naming the field, on a mismatch.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tv_follow' and method 'setOnClick'");
    target.tv_follow = Utils.castView(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    view_tv_follow = view;
    // The debouncing listener drops taps that come too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view, which is the only hint setOnClick gets of which control fired.
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'setOnClick'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    view_tv_delete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    // iv_image, rv_image, videoView and rl_video_view are all required, so each id must exist in
    // the layout or binding throws, whatever kind of content is shown.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.rv_image = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rv_image'", RecyclerView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", UniversalVideoView.class);
    target.rl_video_view = Utils.findRequiredViewAsType(source, R.id.rl_video_view, "field 'rl_video_view'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", ParentRecyclerView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_likeNum, "field 'tv_likeNum' and method 'setOnClick'");
    target.tv_likeNum = Utils.castView(view, R.id.tv_likeNum, "field 'tv_likeNum'", TextView.class);
    view_tv_likeNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.tv_commentNum = Utils.findRequiredViewAsType(source, R.id.tv_commentNum, "field 'tv_commentNum'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    // The lookup also checks that rv_recommend is a ParentRecyclerView, so a plain RecyclerView in
    // the layout fails here.
    target.rv_recommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rv_recommend'", ParentRecyclerView.class);
    target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_collectionNum, "field 'tv_collectionNum' and method 'setOnClick'");
    target.tv_collectionNum = Utils.castView(view, R.id.tv_collectionNum, "field 'tv_collectionNum'", TextView.class);
    view_tv_collectionNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.ll_recommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'll_recommend'", LinearLayout.class);
    target.course_count = Utils.findRequiredViewAsType(source, R.id.course_count, "field 'course_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // The rl_layout container is a click target of its own, routed to the same setOnClick as the
    // buttons.
    view = Utils.findRequiredView(source, R.id.rl_layout, "method 'setOnClick'");
    view_rl_layout = view;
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
    DynamicDetailsActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // Nulls exactly the twenty-two fields the constructor assigned, so the activity no longer
    // holds its views.
    target.tv_nick_name = null;
    target.iv_head = null;
    target.tv_follow = null;
    target.tv_delete = null;
    target.tv_title1 = null;
    target.tv_text = null;
    target.iv_image = null;
    target.rv_image = null;
    target.videoView = null;
    target.rl_video_view = null;
    target.refreshLayout = null;
    target.rv_data = null;
    target.tv_time = null;
    target.tv_likeNum = null;
    target.tv_commentNum = null;
    target.et_content = null;
    target.rv_recommend = null;
    target.tv_time2 = null;
    target.tv_title = null;
    target.tv_collectionNum = null;
    target.ll_recommend = null;
    target.course_count = null;

    // Each listener is removed before its view reference is dropped; the listeners capture the
    // activity, so this breaks the views' link back to it.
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
    view_rl_layout.setOnClickListener(null);
    view_rl_layout = null;
    view_iv_share.setOnClickListener(null);
    view_iv_share = null;
    view_tv_report.setOnClickListener(null);
    view_tv_report = null;
  }
}
