/*
 * Binds FeedbackActivity's seven view fields under a root view and routes clicks from three views
 * to its setOnClick through debouncing listeners. tv_comment is both a field and a click source.
 * The one-argument constructor uses the window's decor view as root. unbind nulls the fields and
 * the listeners and may be called only once.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

/**
 * FeedbackActivity的view注入辅助类
 *
 */
public class FeedbackActivity_ViewBinding
    implements Unbinder {

  /**
   * Set to null by unbind, so a second call fails its null check.
   */
  private FeedbackActivity target;
  /**
   * Click views are kept so unbind can detach their listeners; iv_back and ll_type are not stored
   * on the activity.
   */
  private View tvCommentView;
  private View ivBackView;
  private View llTypeView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {

    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(
        source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_image = Utils.findRequiredViewAsType(
        source, R.id.rv_image, "field 'rv_image'", RecyclerView.class);
    target.tv_type = Utils.findRequiredViewAsType(
        source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.et_text = Utils.findRequiredViewAsType(
        source, R.id.et_text, "field 'et_text'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(
        source, R.id.et_phone, "field 'et_phone'", EditText.class);
    
    // Looked up once and used twice, cast into the tv_comment field and given a click listener, so
    // the error description names both uses.
    View view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'setOnClick'");
    target.tv_comment = Utils.castView(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.tv_image_number = Utils.findRequiredViewAsType(
        source, R.id.tv_image_number, "field 'tv_image_number'", TextView.class);

    View iv_back = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    ivBackView = iv_back;
    // Each click view gets its own debouncing listener, but all call the same setOnClick, which
    // receives the tapped view to tell them apart.
    iv_back.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });

    View ll_type = Utils.findRequiredView(source, R.id.ll_type, "method 'setOnClick'");
    llTypeView = ll_type;
    ll_type.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a repeated unbind throws at the check above instead of running
    // again.
    this.target = null;

    target.tv_title = null;
    target.rv_image = null;
    target.tv_type = null;
    target.et_text = null;
    target.et_phone = null;
    target.tv_comment = null;
    target.tv_image_number = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity through target.
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    llTypeView.setOnClickListener(null);
    llTypeView = null;
  }
}
