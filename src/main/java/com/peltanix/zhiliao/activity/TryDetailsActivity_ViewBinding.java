/*
 * Connects the fields of `TryDetailsActivity` to views in its layout and routes seven clickable
 * views to its single `setOnClick` method. The video view and controller, the `iv_xing` images,
 * the text blocks, the scroll view and the button containers are found by id and stored on the
 * activity. `iv_collection`, `iv_back` and `iv_isCollection2` are both fields and click sources,
 * while `iv_share`, `iv_share2`, `tv_more` and `tv_unlock` are click sources only. `unbind` nulls
 * every field, detaches every listener and may run once.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.ParentRecyclerView;

public class TryDetailsActivity_ViewBinding implements Unbinder {
  private TryDetailsActivity target;

  /**
   * Each `view7f` field keeps one clickable view only so `unbind` can detach its listener later.
   */
  private View view7f09011b;

  private View view7f090113;

  private View view7f09012f;

  private View view7f090140;

  private View view7f090141;

  private View view7f090368;

  private View view7f0903c0;

  public TryDetailsActivity_ViewBinding(TryDetailsActivity target) {
    // Searches from the window's decor view, so every id must exist somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public TryDetailsActivity_ViewBinding(final TryDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view is not of the given class, and
    // the message names the field.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", UniversalVideoView.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
    // `mVideoLayout` is stored as a plain `View`, so its layout element may be of any view class.
    target.mVideoLayout = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    target.iv_xing1 = Utils.findRequiredViewAsType(source, R.id.iv_xing1, "field 'iv_xing1'", ImageView.class);
    target.iv_xing2 = Utils.findRequiredViewAsType(source, R.id.iv_xing2, "field 'iv_xing2'", ImageView.class);
    target.iv_xing3 = Utils.findRequiredViewAsType(source, R.id.iv_xing3, "field 'iv_xing3'", ImageView.class);
    target.iv_xing4 = Utils.findRequiredViewAsType(source, R.id.iv_xing4, "field 'iv_xing4'", ImageView.class);
    target.iv_xing5 = Utils.findRequiredViewAsType(source, R.id.iv_xing5, "field 'iv_xing5'", ImageView.class);
    // The layout element must be a `ParentRecyclerView`, or the type check here throws.
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", ParentRecyclerView.class);
    target.tv_preparation = Utils.findRequiredViewAsType(source, R.id.tv_preparation, "field 'tv_preparation'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TextView.class);
    target.tv_main_points = Utils.findRequiredViewAsType(source, R.id.tv_main_points, "field 'tv_main_points'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_trainingName = Utils.findRequiredViewAsType(source, R.id.tv_trainingName, "field 'tv_trainingName'", TextView.class);
    // The same view object is cast into the field and kept in `view7f09011b`, so `unbind` detaches
    // the listener from the view the activity holds.
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'iv_collection' and method 'setOnClick'");
    target.iv_collection = Utils.castView(view, R.id.iv_collection, "field 'iv_collection'", ImageView.class);
    view7f09011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.sc_view = Utils.findRequiredViewAsType(source, R.id.sc_view, "field 'sc_view'", ScrollView.class);
    target.ll_button = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'll_button'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'setOnClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view7f090113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.ll_top_button = Utils.findRequiredViewAsType(source, R.id.ll_top_button, "field 'll_top_button'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_isCollection2, "field 'iv_isCollection2' and method 'setOnClick'");
    target.iv_isCollection2 = Utils.castView(view, R.id.iv_isCollection2, "field 'iv_isCollection2'", ImageView.class);
    view7f09012f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // `iv_share` gets no field. The activity only receives it as the `View` argument passed to
    // `setOnClick`.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'setOnClick'");
    view7f090140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share2, "method 'setOnClick'");
    view7f090141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'setOnClick'");
    view7f090368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // `tv_unlock` is the last click source. All seven listeners forward the tapped view to the
    // same method.
    view = Utils.findRequiredView(source, R.id.tv_unlock, "method 'setOnClick'");
    view7f0903c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TryDetailsActivity target = this.target;
    // A second `unbind` throws, because the first one nulls `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to these views.
    target.mVideoView = null;
    target.mMediaController = null;
    target.mVideoLayout = null;
    target.iv_xing1 = null;
    target.iv_xing2 = null;
    target.iv_xing3 = null;
    target.iv_xing4 = null;
    target.iv_xing5 = null;
    target.rv_data = null;
    target.tv_preparation = null;
    target.tv_introduce = null;
    target.tv_main_points = null;
    target.tv_tips = null;
    target.tv_trainingName = null;
    target.iv_collection = null;
    target.sc_view = null;
    target.ll_button = null;
    target.iv_back = null;
    target.ll_top_button = null;
    target.iv_isCollection2 = null;

    // Every click source is detached here, including the four with no activity field, so none can
    // reach `setOnClick` after unbinding.
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
    view7f09012f.setOnClickListener(null);
    view7f09012f = null;
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
    view7f090141.setOnClickListener(null);
    view7f090141 = null;
    view7f090368.setOnClickListener(null);
    view7f090368 = null;
    view7f0903c0.setOnClickListener(null);
    view7f0903c0 = null;
  }
}
