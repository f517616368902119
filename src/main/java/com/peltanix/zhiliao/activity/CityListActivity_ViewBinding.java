/*
 * Connects a CityListActivity to its layout. The constructor fills the activity's view fields from
 * the window's views and wires the back button to the activity's setOnClick handler. unbind clears
 * those fields and that listener, and it may run only once.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.SideBar;

public class CityListActivity_ViewBinding implements Unbinder {
  private CityListActivity target;

  private View ivBackView;

  @UiThread
  public CityListActivity_ViewBinding(CityListActivity target) {
    // The decor view is the search root, so every view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityListActivity_ViewBinding(final CityListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has the wrong class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", EditText.class);
    target.text_view1 = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'text_view1'", TextView.class);
    target.tv_whole = Utils.findRequiredViewAsType(source, R.id.tv_whole, "field 'tv_whole'", TextView.class);
    // iv_back has no activity field, so it is kept here only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    ivBackView = view;
    // Clicks are debounced before reaching setOnClick, which also does its own ClickUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CityListActivity target = this.target;
    // A second unbind throws here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvDialog = null;
    target.sideBar = null;
    target.tv_title = null;
    target.tv_address = null;
    target.et_text = null;
    target.text_view1 = null;
    target.tv_whole = null;

    // Removing the listener drops the view's link back to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
