/*
 * Wires the activity to its layout. The constructor finds each view by id under the given root,
 * stores it in the activity's fields, and attaches debouncing click listeners that pass the back,
 * previous, next and submit views to setOnClick. unbind reverses this by nulling the fields and
 * listeners; it may run only once, since a second call throws.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class AssessmentActivity_ViewBinding implements Unbinder {
  private AssessmentActivity target;

  private View tvShangView;

  private View tvXiaView;

  private View tvTijiaoView;

  private View ivBackView;

  /**
   * Uses the window's decor view as root, so the layout must already be set when this runs.
   */
  public AssessmentActivity_ViewBinding(AssessmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AssessmentActivity_ViewBinding(final AssessmentActivity target, View source) {
    this.target = target;

    // view is reused for each clickable id, so the same found view is cast into the field and also
    // kept for unbinding.
    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_mainQuestion = Utils.findRequiredViewAsType(source, R.id.tv_mainQuestion, "field 'tv_mainQuestion'", TextView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.ll_button = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'll_button'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_shang, "field 'tv_shang' and method 'setOnClick'");
    target.tv_shang = Utils.castView(view, R.id.tv_shang, "field 'tv_shang'", TextView.class);
    tvShangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xia, "field 'tv_xia' and method 'setOnClick'");
    target.tv_xia = Utils.castView(view, R.id.tv_xia, "field 'tv_xia'", TextView.class);
    tvXiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tijiao, "field 'tv_tijiao' and method 'setOnClick'");
    target.tv_tijiao = Utils.castView(view, R.id.tv_tijiao, "field 'tv_tijiao'", TextView.class);
    tvTijiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // The back view is kept only for its listener; the activity has no field for it.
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
    AssessmentActivity target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_data = null;
    target.tv_type = null;
    target.tv_mainQuestion = null;
    target.iv_image = null;
    target.ll_button = null;
    target.tv_shang = null;
    target.tv_xia = null;
    target.tv_tijiao = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    tvShangView.setOnClickListener(null);
    tvShangView = null;
    tvXiaView.setOnClickListener(null);
    tvXiaView = null;
    tvTijiaoView.setOnClickListener(null);
    tvTijiaoView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
