/*
 * Binds a ReportActivity to its layout. The constructor looks up six views by id and stores them
 * in the activity's fields. It also routes clicks on the comment text and the back button to the
 * activity's setOnClick through debouncing listeners. unbind reverses this by clearing the fields
 * and both listeners; a second call finds the target already null and throws.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.ParentRecyclerView;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;
  private View tvCommentView;
  private View ivBackView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs, or the required lookups fail.
   */
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_image = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rv_image'", ParentRecyclerView.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    View view;
    // One lookup serves both as the tv_comment field and as a click source, and the description
    // string names both uses for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'setOnClick'");
    target.tv_comment = Utils.castView(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", EditText.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_image = null;
    target.rv_data = null;
    target.tv_comment = null;
    target.et_text = null;
    target.tv_number = null;

    // The click views are held in this binding's own fields because the activity has no field for
    // the back button, so only these references can detach its listener.
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
