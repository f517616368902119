/*
 * Looks up the text and image views of the activity's layout, stores them in the activity's
 * fields, and sends clicks on four views (comment, home, back and share) to the activity's single
 * setOnClick method. The constructor does all the binding and unbind undoes it, so an instance is
 * meant to be bound once and unbound once. The four private View fields exist only so unbind can
 * detach the click listeners it attached.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class PunchTheClockActivity_ViewBinding implements Unbinder {
  private PunchTheClockActivity target;

  private View view2131230857;

  private View view2131230859;

  private View view2131230900;

  private View view2131230904;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set
   * before this constructor runs.
   */
  public PunchTheClockActivity_ViewBinding(PunchTheClockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PunchTheClockActivity_ViewBinding(final PunchTheClockActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type makes Utils throw here
    // instead of leaving a null field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_successNum = Utils.findRequiredViewAsType(source, R.id.tv_successNum, "field 'tv_successNum'", TextView.class);
    target.tv_preparation = Utils.findRequiredViewAsType(source, R.id.tv_preparation, "field 'tv_preparation'", TextView.class);
    target.tv_videoLength = Utils.findRequiredViewAsType(source, R.id.tv_videoLength, "field 'tv_videoLength'", TextView.class);
    target.tv_mainPoints = Utils.findRequiredViewAsType(source, R.id.tv_mainPoints, "field 'tv_mainPoints'", TextView.class);
    target.tv_str = Utils.findRequiredViewAsType(source, R.id.tv_str, "field 'tv_str'", TextView.class);
    target.iv_xing1 = Utils.findRequiredViewAsType(source, R.id.iv_xing1, "field 'iv_xing1'", ImageView.class);
    target.iv_xing2 = Utils.findRequiredViewAsType(source, R.id.iv_xing2, "field 'iv_xing2'", ImageView.class);
    target.iv_xing3 = Utils.findRequiredViewAsType(source, R.id.iv_xing3, "field 'iv_xing3'", ImageView.class);
    target.iv_xing4 = Utils.findRequiredViewAsType(source, R.id.iv_xing4, "field 'iv_xing4'", ImageView.class);
    target.iv_xing5 = Utils.findRequiredViewAsType(source, R.id.iv_xing5, "field 'iv_xing5'", ImageView.class);
    // tv_comment is both a field and a click source, so the raw View is fetched once, cast for the
    // field, and kept for removing its listener later.
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'setOnClick'");
    target.tv_comment = Utils.castView(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    view2131230900 = view;
    // Debouncing listeners drop quick repeated clicks; all four forward to the same setOnClick,
    // which must tell them apart by the id of the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'tv_home' and method 'setOnClick'");
    target.tv_home = Utils.castView(view, R.id.tv_home, "field 'tv_home'", TextView.class);
    view2131230904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // iv_back and iv_share get no activity field; the binding keeps them only to clear their
    // listeners in unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view2131230857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'setOnClick'");
    view2131230859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PunchTheClockActivity target = this.target;
    // Clearing target first makes unbind single-use: a second call throws instead of touching
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_successNum = null;
    target.tv_preparation = null;
    target.tv_videoLength = null;
    target.tv_mainPoints = null;
    target.tv_str = null;
    target.iv_xing1 = null;
    target.iv_xing2 = null;
    target.iv_xing3 = null;
    target.iv_xing4 = null;
    target.iv_xing5 = null;
    target.tv_comment = null;
    target.tv_home = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131230900.setOnClickListener(null);
    view2131230900 = null;
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
    view2131230859.setOnClickListener(null);
    view2131230859 = null;
  }
}
