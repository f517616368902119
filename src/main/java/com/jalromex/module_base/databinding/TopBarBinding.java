/*
 * Typed holder for the four views of the top_bar layout and the BaseTopBarViewModel bound to them;
 * subclasses supply setToolbarViewModel and the actual binding logic. Every inflate overload
 * reaches ViewDataBinding.inflateInternal with R.layout.top_bar, the shorter ones passing
 * DataBindingUtil's default component, while bind attaches to a view already inflated from that
 * layout.
 */
package com.jalromex.module_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.peltanix.module_base.base_ac.BaseTopBarViewModel;
import com.jalromex.module_base.R;

public abstract class TopBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout topbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Read by getToolbarViewModel and written only through the subclass setter, which also schedules
   * the rebind; null is allowed and leaves the title empty.
   */
  @Bindable
  protected BaseTopBarViewModel mToolbarViewModel;

  /**
   * The view arguments arrive already resolved from the inflated layout; _localFieldCount tells
   * the base class how many observable fields the subclass can watch.
   */
  protected TopBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLeft, ImageView ivRight, LinearLayout topbar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.topbar = topbar;
    this.tvTitle = tvTitle;
  }

  public abstract void setToolbarViewModel(@Nullable BaseTopBarViewModel toolbarViewModel);

  @Nullable
  public BaseTopBarViewModel getToolbarViewModel() {
    return mToolbarViewModel;
  }

  @NonNull
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the root is added to parent; a null parent with false, as in the
    // overloads below, gives a detached view.
    return ViewDataBinding.<TopBarBinding>inflateInternal(inflater, R.layout.top_bar, parent, attachToParent, component);
  }

  @NonNull
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TopBarBinding>inflateInternal(inflater, R.layout.top_bar, null, false, component);
  }

  @NonNull
  public static TopBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from top_bar, since the base bind picks the
    // generated binding class by that layout id.
    return (TopBarBinding)bind(component, view, R.layout.top_bar);
  }
}
