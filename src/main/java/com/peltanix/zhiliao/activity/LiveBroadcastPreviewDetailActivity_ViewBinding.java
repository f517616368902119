/*
 * Binds views of LiveBroadcastPreviewDetailActivity by id into its fields and sends clicks on the
 * comment, back and share views to its setOnClick method. The constructor does every lookup at
 * once, and unbind undoes them. unbind may run only once per binding object.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class LiveBroadcastPreviewDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private LiveBroadcastPreviewDetailActivity target;

  /**
   * Each of these three fields keeps a clicked view only so that unbind can remove its listener.
   */
  private View view7f0902a6;

  private View view7f090113;

  private View view7f090140;

  public LiveBroadcastPreviewDetailActivity_ViewBinding(LiveBroadcastPreviewDetailActivity target) {
    // Uses the window's decor view as the root, so every id below must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public LiveBroadcastPreviewDetailActivity_ViewBinding(final LiveBroadcastPreviewDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change that drops or retypes a view fails here at bind time.
    target.wv_view = Utils.findRequiredViewAsType(source, R.id.wv_view, "field 'wv_view'", WebView.class);
    target.tv_delete_title = Utils.findRequiredViewAsType(source, R.id.tv_delete_title, "field 'tv_delete_title'", TextView.class);
    target.tv_startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tv_startTime'", TextView.class);
    // tv_comment is both a field and a click target, so it is looked up first as a plain View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'setOnClick'");
    target.tv_comment = Utils.castView(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    view7f0902a6 = view;
    // All three listeners call the same target.setOnClick(View), which must tell the views apart
    // by id; the debouncing listener drops a click that comes too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.tv_time1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tv_time1'", TextView.class);
    target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
    target.tv_time3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tv_time3'", TextView.class);
    target.tv_time4 = Utils.findRequiredViewAsType(source, R.id.tv_time4, "field 'tv_time4'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view7f090113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'setOnClick'");
    view7f090140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveBroadcastPreviewDetailActivity target = this.target;
    // A second call throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_view = null;
    target.tv_delete_title = null;
    target.tv_startTime = null;
    target.tv_comment = null;
    target.tv_time1 = null;
    target.tv_time2 = null;
    target.tv_time3 = null;
    target.tv_time4 = null;
    target.tv_title = null;

    // Removing the listeners drops their references to the activity.
    view7f0902a6.setOnClickListener(null);
    view7f0902a6 = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
  }
}
