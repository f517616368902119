/*
 * Connects BabyDetailsActivity to its layout. The constructor looks up views by id and stores five
 * of them on the activity. It gives five others a debounced listener that forwards to setOnClick,
 * and keeps those views so their listeners can be removed later. unbind reverses all of this once;
 * a second call throws.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

/**
 * Binds tv_title, iv_head, tv_name, tv_sex and tv_age, and sends iv_back, ll_nickname, ll_type1,
 * ll_type2 and ll_head clicks to setOnClick.
 */
public class BabyDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; its null value is how a second unbind is caught.
   */
  private BabyDetailsActivity target;

  /**
   * Kept only so unbind can remove the listener, like the four view fields below.
   */
  private View viewIvBack;

  private View viewLlNickname;

  private View viewLlType1;

  private View viewLlType2;

  private View viewLlHead;

  public BabyDetailsActivity_ViewBinding(BabyDetailsActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public BabyDetailsActivity_ViewBinding(final BabyDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type, so a layout change fails here at bind time.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    viewIvBack = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a burst of taps
    // reaches setOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on; it is the only thing that tells setOnClick which of the
        // five was tapped.
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nickname, "method 'setOnClick'");
    viewLlNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type1, "method 'setOnClick'");
    viewLlType1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type2, "method 'setOnClick'");
    viewLlType2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_head, "method 'setOnClick'");
    viewLlHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BabyDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the guard above trips on any later call.
    this.target = null;

    target.tv_title = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_sex = null;
    target.tv_age = null;

    // The anonymous listeners capture the activity, so removing them drops the views' references
    // to it.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlNickname.setOnClickListener(null);
    viewLlNickname = null;
    viewLlType1.setOnClickListener(null);
    viewLlType1 = null;
    viewLlType2.setOnClickListener(null);
    viewLlType2 = null;
    viewLlHead.setOnClickListener(null);
    viewLlHead = null;
  }
}
