/*
 * Connects LivePlaybackActivity to its layout. The constructor looks up each view by id and
 * assigns the activity's fields. It routes clicks on iv_back, fl_type1, fl_type2 and iv_share to
 * setOnClick through debouncing listeners, keeping those views in fields so unbind can detach
 * them. unbind clears everything it set and works once; a second call throws
 * IllegalStateException.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.peltanix.zhiliao.R;

public class LivePlaybackActivity_ViewBinding implements Unbinder {
  private LivePlaybackActivity target;

  private View view7f090113;

  private View view7f0900db;

  private View view7f0900dc;

  private View view7f090140;

  /**
   * Uses the activity's window decor view as the search root, so the content view must already be
   * set.
   */
  public LivePlaybackActivity_ViewBinding(LivePlaybackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LivePlaybackActivity_ViewBinding(final LivePlaybackActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong type.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", UniversalVideoView.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
    target.mVideoLayout = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    target.vp_view = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vp_view'", ViewPager.class);
    target.view_type1 = Utils.findRequiredView(source, R.id.view_type1, "field 'view_type1'");
    target.view_type2 = Utils.findRequiredView(source, R.id.view_type2, "field 'view_type2'");
    target.ll_layout_view = Utils.findRequiredViewAsType(source, R.id.ll_layout_view, "field 'll_layout_view'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // iv_back is both a field and a click target, so it is looked up once and used for both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'setOnClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view7f090113 = view;
    // DebouncingOnClickListener filters rapid repeats before setOnClick, which applies its own
    // ClickUtils check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_type1, "method 'setOnClick'");
    view7f0900db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_type2, "method 'setOnClick'");
    view7f0900dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'setOnClick'");
    view7f090140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LivePlaybackActivity target = this.target;
    // target doubles as the bound flag: it is nulled right away, so a repeated unbind hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mMediaController = null;
    target.mVideoLayout = null;
    target.vp_view = null;
    target.view_type1 = null;
    target.view_type2 = null;
    target.ll_layout_view = null;
    target.tv_title = null;
    target.iv_back = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the activity.
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
    view7f0900db.setOnClickListener(null);
    view7f0900db = null;
    view7f0900dc.setOnClickListener(null);
    view7f0900dc = null;
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
  }
}
