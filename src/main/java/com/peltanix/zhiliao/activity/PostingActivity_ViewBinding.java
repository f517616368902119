/*
 * Wires PostingActivity's view fields and click handling to a layout. The constructor looks up
 * each view by id in the source tree and stores it on the activity. It gives the clickable views
 * debounced listeners that all forward to the activity's single setOnClick(View), which tells them
 * apart by the clicked view. The view7f... fields keep those clickable views so that unbind() can
 * detach their listeners later. unbind() may run once after construction; it clears every bound
 * field on the activity and releases the stored views.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.ParentRecyclerView;

public class PostingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the bindings as cleared and makes a second
   * unbind() throw.
   */
  private PostingActivity target;

  private View view7f090143;

  private View view7f090383;

  private View view7f090384;

  private View view7f09019a;

  private View view7f090113;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  public PostingActivity_ViewBinding(PostingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException, quoting the field or method text, if the id
   * is absent from source or a typed view has another class; binding stops there with earlier
   * fields already assigned.
   */
  public PostingActivity_ViewBinding(final PostingActivity target, View source) {
    this.target = target;

    View view;
    target.rv_image = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rv_image'", RecyclerView.class);
    target.rv_relation = Utils.findRequiredViewAsType(source, R.id.rv_relation, "field 'rv_relation'", ParentRecyclerView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.tv_title_number = Utils.findRequiredViewAsType(source, R.id.tv_title_number, "field 'tv_title_number'", TextView.class);
    target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", EditText.class);
    target.tv_text_number = Utils.findRequiredViewAsType(source, R.id.tv_text_number, "field 'tv_text_number'", TextView.class);
    // This view is both stored in a field and given a listener, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_simi, "field 'iv_simi' and method 'setOnClick'");
    target.iv_simi = Utils.castView(view, R.id.iv_simi, "field 'iv_simi'", ImageView.class);
    view7f090143 = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // has handled the current one, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_post, "field 'tv_post' and method 'setOnClick'");
    target.tv_post = Utils.castView(view, R.id.tv_post, "field 'tv_post'", TextView.class);
    view7f090383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_post2, "field 'tv_post2' and method 'setOnClick'");
    target.tv_post2 = Utils.castView(view, R.id.tv_post2, "field 'tv_post2'", TextView.class);
    view7f090384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.ll_simi = Utils.findRequiredViewAsType(source, R.id.ll_simi, "field 'll_simi'", LinearLayout.class);
    // ll_relation and iv_back have no field on the activity; the reference is kept here only for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.ll_relation, "method 'setOnClick'");
    view7f09019a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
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
    PostingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_image = null;
    target.rv_relation = null;
    target.et_title = null;
    target.tv_title_number = null;
    target.et_text = null;
    target.tv_text_number = null;
    target.iv_simi = null;
    target.tv_post = null;
    target.tv_post2 = null;
    target.ll_simi = null;

    // Removing each listener drops the anonymous listener, which holds the activity through
    // target.
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
    view7f090383.setOnClickListener(null);
    view7f090383 = null;
    view7f090384.setOnClickListener(null);
    view7f090384 = null;
    view7f09019a.setOnClickListener(null);
    view7f09019a = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
  }
}
