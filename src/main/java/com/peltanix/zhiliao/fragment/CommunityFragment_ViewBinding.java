/*
 * Finds the three tab labels, the three matching indicator views and the ViewPager in the
 * fragment's root view, and stores them in the fragment's fields. Clicks on each label are routed
 * to target.setOnClick, which must tell the labels apart by their view. The constructor needs an
 * inflated layout, because every lookup is required and throws when a view is missing. unbind
 * undoes the work: it nulls the seven fragment fields and detaches the three listeners, and it may
 * be called only once.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.peltanix.zhiliao.R;

/**
 * Binds the views and clicks of CommunityFragment from its root view.
 */
public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  /**
   * The clicked label views are kept here so unbind can remove their listeners after the
   * fragment's own fields are cleared.
   */
  private View view_tv_type1;

  private View view_tv_type2;

  private View view_tv_type3;

  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The text names the field and
    // method, and it appears only in that error message.
    view = Utils.findRequiredView(source, R.id.tv_type1, "field 'tv_type1' and method 'setOnClick'");
    // castView checks that the found view really is a TextView before assigning it, and throws
    // otherwise.
    target.tv_type1 = Utils.castView(view, R.id.tv_type1, "field 'tv_type1'", TextView.class);
    view_tv_type1 = view;
    // ButterKnife's debouncing listener blocks further debounced clicks until a posted runnable
    // re-enables them. A quick double tap therefore reaches setOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type2, "field 'tv_type2' and method 'setOnClick'");
    target.tv_type2 = Utils.castView(view, R.id.tv_type2, "field 'tv_type2'", TextView.class);
    view_tv_type2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type3, "field 'tv_type3' and method 'setOnClick'");
    target.tv_type3 = Utils.castView(view, R.id.tv_type3, "field 'tv_type3'", TextView.class);
    view_tv_type3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // The indicator views are stored as plain View, so no cast is made and any view type in the
    // layout is accepted.
    target.view_type1 = Utils.findRequiredView(source, R.id.view_type1, "field 'view_type1'");
    target.view_type2 = Utils.findRequiredView(source, R.id.view_type2, "field 'view_type2'");
    target.view_type3 = Utils.findRequiredView(source, R.id.view_type3, "field 'view_type3'");
    // vp_view must be a ViewPager in the layout, or this cast lookup throws.
    target.vp_view = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vp_view'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    // Because target was cleared by the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_type1 = null;
    target.tv_type2 = null;
    target.tv_type3 = null;
    target.view_type1 = null;
    target.view_type2 = null;
    target.view_type3 = null;
    target.vp_view = null;

    // Detaching the listeners releases the anonymous classes that hold target. The fragment can
    // then be collected even if the views outlive the binding.
    view_tv_type1.setOnClickListener(null);
    view_tv_type1 = null;
    view_tv_type2.setOnClickListener(null);
    view_tv_type2 = null;
    view_tv_type3.setOnClickListener(null);
    view_tv_type3 = null;
  }
}
