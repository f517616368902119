/*
 * Binds SwitchBabyActivity's tv_title, rv_data and tv_add from a root view and routes clicks on
 * tv_add and iv_back to its setOnClick. It keeps those two views in fields so unbind can remove
 * the listeners. The one-argument constructor searches the window's decor view. unbind nulls the
 * activity fields and detaches both listeners; it can run once, and a second call throws
 * IllegalStateException.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class SwitchBabyActivity_ViewBinding implements Unbinder {
  private SwitchBabyActivity target;

  private View view7f0902f5;

  private View view7f090113;

  public SwitchBabyActivity_ViewBinding(SwitchBabyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SwitchBabyActivity_ViewBinding(final SwitchBabyActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    // tv_add is found once and used twice: cast into the activity field and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'setOnClick'");
    target.tv_add = Utils.castView(view, R.id.tv_add, "field 'tv_add'", TextView.class);
    view7f0902f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // iv_back gets only a listener; SwitchBabyActivity has no field for it.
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
    SwitchBabyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_data = null;
    target.tv_add = null;

    view7f0902f5.setOnClickListener(null);
    view7f0902f5 = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
  }
}
