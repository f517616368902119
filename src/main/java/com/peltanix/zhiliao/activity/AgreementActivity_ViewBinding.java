/*
 * Connects AgreementActivity's annotated fields and click handler to its views. The constructor
 * looks up each required view by id in the source tree and assigns it to the activity. It routes
 * back-button clicks through a debouncing listener to setOnClick. unbind reverses this and may run
 * only once.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  /**
   * Kept only so unbind can remove the listener from the back button.
   */
  private View view7f090113;

  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.wv_view1 = Utils.findRequiredViewAsType(source, R.id.wv_view1, "field 'wv_view1'", WebView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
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
    AgreementActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.wv_view1 = null;
    target.tv_text = null;

    view7f090113.setOnClickListener(null);
    view7f090113 = null;
  }
}
