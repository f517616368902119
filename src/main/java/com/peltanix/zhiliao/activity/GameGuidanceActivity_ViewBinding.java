/*
 * ButterKnife binding for GameGuidanceActivity. The constructor looks up five views into the
 * activity's fields and gives three views a debouncing click listener, each of which calls the
 * activity's setOnClick with the clicked view. unbind reverses this by nulling the activity's
 * fields and removing the listeners. It works once; a second call throws IllegalStateException.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class GameGuidanceActivity_ViewBinding implements Unbinder {
  private GameGuidanceActivity target;

  private View view7f090100;

  private View view7f090101;

  private View view7f090102;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content must already be
   * set.
   */
  public GameGuidanceActivity_ViewBinding(GameGuidanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameGuidanceActivity_ViewBinding(final GameGuidanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has a different type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_type1 = Utils.findRequiredViewAsType(source, R.id.tv_type1, "field 'tv_type1'", TextView.class);
    target.tv_type2 = Utils.findRequiredViewAsType(source, R.id.tv_type2, "field 'tv_type2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    // The view is kept so unbind can remove its listener later.
    view7f090100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_layout1, "method 'setOnClick'");
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_layout2, "method 'setOnClick'");
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GameGuidanceActivity target = this.target;
    // target doubles as the bound flag and is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_data = null;
    target.refreshLayout = null;
    target.tv_type1 = null;
    target.tv_type2 = null;

    view7f090100.setOnClickListener(null);
    view7f090100 = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
