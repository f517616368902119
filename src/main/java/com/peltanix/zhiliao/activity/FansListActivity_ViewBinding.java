/*
 * Binds FansListActivity's annotated fields to views found under a root view and routes
 * back-button taps to its setOnClick through a debouncing listener. The one-argument constructor
 * uses the window's decor view as that root. unbind clears the fields and the listener and may run
 * only once.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.peltanix.zhiliao.R;

/**
 * FansListActivity的view注入辅助类
 *
 */
public class FansListActivity_ViewBinding
    implements Unbinder {

  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private FansListActivity target;
  /**
   * Kept only so unbind can remove the click listener.
   */
  private View ivBackView;

  public FansListActivity_ViewBinding(FansListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FansListActivity_ViewBinding(final FansListActivity target, View source) {

    this.target = target;

    // Fails if the id is absent under source or the view is of another type; the quoted text names
    // the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(
        source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_data = Utils.findRequiredViewAsType(
        source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.tv_text = Utils.findRequiredViewAsType(
        source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(
        source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);

    View view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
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
    FansListActivity target = this.target;
    // A second unbind reaches this check and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_title = null;
    target.rv_data = null;
    target.tv_text = null;
    target.refreshLayout = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
