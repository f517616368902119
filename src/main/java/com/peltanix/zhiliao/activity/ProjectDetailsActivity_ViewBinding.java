/*
 * Binds ProjectDetailsActivity's four view fields and routes clicks on tv_make and iv_back through
 * debounced listeners to the activity's setOnClick(View), which tells them apart by id. Neither
 * clickable view has a field on the activity; they are kept here only so unbind() can detach their
 * listeners. unbind() may run once; it clears the fields and releases both views.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class ProjectDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); a second call then throws IllegalStateException.
   */
  private ProjectDetailsActivity target;

  private View view7f090364;

  private View view7f090113;

  public ProjectDetailsActivity_ViewBinding(ProjectDetailsActivity target) {
    // Uses the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any missing id or wrong view class makes a required lookup throw IllegalStateException,
   * leaving earlier fields assigned.
   */
  public ProjectDetailsActivity_ViewBinding(final ProjectDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_text1 = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'tv_text1'", TextView.class);
    target.tv_text2 = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field 'tv_text2'", TextView.class);
    target.wv_view = Utils.findRequiredViewAsType(source, R.id.wv_view, "field 'wv_view'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_make, "method 'setOnClick'");
    view7f090364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view7f090113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_text1 = null;
    target.tv_text2 = null;
    target.wv_view = null;

    // Removing the listeners drops the anonymous listeners that hold the activity.
    view7f090364.setOnClickListener(null);
    view7f090364 = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
  }
}
