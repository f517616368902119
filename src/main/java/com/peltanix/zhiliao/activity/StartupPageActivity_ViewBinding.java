/*
 * Finds the BannerView with id bv_view in the activity's layout and stores it in
 * StartupPageActivity.bv_view; unbind sets that field back to null. unbind can run once; a second
 * call throws IllegalStateException because target is already null.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

import ezy.ui.view.BannerView;

public class StartupPageActivity_ViewBinding implements Unbinder {
  private StartupPageActivity target;

  public StartupPageActivity_ViewBinding(StartupPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartupPageActivity_ViewBinding(StartupPageActivity target, View source) {
    this.target = target;

    target.bv_view = Utils.findRequiredViewAsType(source, R.id.bv_view, "field 'bv_view'", BannerView.class);
  }

  @Override
  public void unbind() {
    StartupPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bv_view = null;
  }
}
