/*
 * Connects ServiceDetailsActivity to its layout. The constructor finds its title, web view, image
 * and address views, stores them on the activity, and forwards back-button clicks to setOnClick.
 * unbind clears those fields and the listener, and it may run only once.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class ServiceDetailsActivity_ViewBinding implements Unbinder {
  private ServiceDetailsActivity target;

  /**
   * Kept so that unbind can remove the back button's listener.
   */
  private View view271e;

  public ServiceDetailsActivity_ViewBinding(ServiceDetailsActivity target) {
    // Searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceDetailsActivity_ViewBinding(final ServiceDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.wv_view = Utils.findRequiredViewAsType(source, R.id.wv_view, "field 'wv_view'", WebView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    view271e = view;
    // Ignores repeat clicks that arrive in quick succession before forwarding to setOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ServiceDetailsActivity target = this.target;
    // Throws if unbind already ran, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.wv_view = null;
    target.iv_head = null;
    target.tv_address = null;

    view271e.setOnClickListener(null);
    view271e = null;
  }
}
