/*
 * Connects TrainingCalendarDetailsActivity to its layout. The constructor assigns the activity's
 * video, list, text, star-image and container fields from source, checking each type except
 * mVideoLayout. It attaches debounced click listeners that forward to target.setOnClick on six
 * views: iv_isCollection, tv_daka, iv_isCollection2, tv_gengduo, iv_share and iv_share2. The first
 * three of these are also activity fields, so one lookup serves both roles. unbind clears the 22
 * activity fields and detaches the six listeners; it can run only once.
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

public class TrainingCalendarDetailsActivity_ViewBinding implements Unbinder {
  private TrainingCalendarDetailsActivity target;

  private View view7f09012e;

  private View view7f09031b;

  private View view7f09012f;

  private View view7f09033a;

  private View view7f090140;

  private View view7f090141;

  public TrainingCalendarDetailsActivity_ViewBinding(TrainingCalendarDetailsActivity target) {
    // Searches from the window's decor view, so the content view must be set first. Any required
    // id that is missing makes the constructor throw.
    this(target, target.getWindow().getDecorView());
  }

  public TrainingCalendarDetailsActivity_ViewBinding(final TrainingCalendarDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", UniversalVideoView.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
    // Bound without a type check, so the field stays a plain View whatever the layout declares.
    target.mVideoLayout = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    // Bound as ParentRecyclerView, so the layout's rv_data must be that class or a subclass, or
    // the cast check throws.
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", ParentRecyclerView.class);
    target.tv_trainingName = Utils.findRequiredViewAsType(source, R.id.tv_trainingName, "field 'tv_trainingName'", TextView.class);
    target.tv_preparation = Utils.findRequiredViewAsType(source, R.id.tv_preparation, "field 'tv_preparation'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TextView.class);
    target.tv_mainPoints = Utils.findRequiredViewAsType(source, R.id.tv_mainPoints, "field 'tv_mainPoints'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.iv_xing1 = Utils.findRequiredViewAsType(source, R.id.iv_xing1, "field 'iv_xing1'", ImageView.class);
    target.iv_xing2 = Utils.findRequiredViewAsType(source, R.id.iv_xing2, "field 'iv_xing2'", ImageView.class);
    target.iv_xing3 = Utils.findRequiredViewAsType(source, R.id.iv_xing3, "field 'iv_xing3'", ImageView.class);
    target.iv_xing4 = Utils.findRequiredViewAsType(source, R.id.iv_xing4, "field 'iv_xing4'", ImageView.class);
    target.iv_xing5 = Utils.findRequiredViewAsType(source, R.id.iv_xing5, "field 'iv_xing5'", ImageView.class);
    // A single lookup supplies both the field and the click target. castView then verifies that
    // the view is an ImageView and throws otherwise. tv_daka and iv_isCollection2 follow the same
    // pattern.
    view = Utils.findRequiredView(source, R.id.iv_isCollection, "field 'iv_isCollection' and method 'setOnClick'");
    target.iv_isCollection = Utils.castView(view, R.id.iv_isCollection, "field 'iv_isCollection'", ImageView.class);
    view7f09012e = view;
    // Debounced, so a quick repeat tap is dropped before reaching setOnClick. All six listeners
    // call the same method, which has to branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daka, "field 'tv_daka' and method 'setOnClick'");
    target.tv_daka = Utils.castView(view, R.id.tv_daka, "field 'tv_daka'", TextView.class);
    view7f09031b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.ll_daka = Utils.findRequiredViewAsType(source, R.id.ll_daka, "field 'll_daka'", LinearLayout.class);
    // Bound only as a field. No listener is attached to it in this class, so its clicks do not
    // reach setOnClick from here.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.sc_view = Utils.findRequiredViewAsType(source, R.id.sc_view, "field 'sc_view'", ScrollView.class);
    target.ll_button = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'll_button'", LinearLayout.class);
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
    // tv_gengduo, iv_share and iv_share2 get listeners but no activity field. The references are
    // kept only so that unbind can detach them.
    view = Utils.findRequiredView(source, R.id.tv_gengduo, "method 'setOnClick'");
    view7f09033a = view;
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
    view = Utils.findRequiredView(source, R.id.iv_share2, "method 'setOnClick'");
    view7f090141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrainingCalendarDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so any later call fails at the null check above instead of
    // clearing fields twice.
    this.target = null;

    target.mVideoView = null;
    target.mMediaController = null;
    target.mVideoLayout = null;
    target.rv_data = null;
    target.tv_trainingName = null;
    target.tv_preparation = null;
    target.tv_introduce = null;
    target.tv_mainPoints = null;
    target.tv_tips = null;
    target.iv_xing1 = null;
    target.iv_xing2 = null;
    target.iv_xing3 = null;
    target.iv_xing4 = null;
    target.iv_xing5 = null;
    target.iv_isCollection = null;
    target.tv_daka = null;
    target.ll_daka = null;
    target.iv_back = null;
    target.sc_view = null;
    target.ll_button = null;
    target.ll_top_button = null;
    target.iv_isCollection2 = null;

    // Listeners are detached before their references are dropped, so these views can no longer
    // call setOnClick on the released activity.
    view7f09012e.setOnClickListener(null);
    view7f09012e = null;
    view7f09031b.setOnClickListener(null);
    view7f09031b = null;
    view7f09012f.setOnClickListener(null);
    view7f09012f = null;
    view7f09033a.setOnClickListener(null);
    view7f09033a = null;
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
    view7f090141.setOnClickListener(null);
    view7f090141 = null;
  }
}
