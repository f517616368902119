/*
 * Connects TrainDetailsActivity's view fields to views under the given root and routes clicks on
 * eight views to its setOnClick method, then undoes both in unbind. The constructor looks up each
 * view by id and stores it on the activity. For clickable views it also keeps its own reference,
 * so unbind can detach the listener later. Construction must come after the layout is set, because
 * every lookup is required and throws if its id is absent. unbind may be called only once: a
 * second call finds target null and throws.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.AutoHeightViewPager;
import com.peltanix.zhiliao.view.ParentRecyclerView;

public class TrainDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the activity's fields. It is set to null on the first unbind,
   * which is what makes a second call fail.
   */
  private TrainDetailsActivity target;

  /**
   * Kept apart from the activity field so the listener can still be removed after unbind has
   * already nulled the activity's tv_type1.
   */
  private View tv_type1_view;

  private View tv_type2_view;

  private View tv_type3_view;

  private View tv_collection_view;

  /**
   * iv_back and the three views after it have no field on the activity, so this reference is the
   * only handle unbind has to remove their listeners.
   */
  private View iv_back_view;

  private View ll_pay_view;

  private View tv_consulting_service_view;

  private View iv_share_view;

  public TrainDetailsActivity_ViewBinding(TrainDetailsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public TrainDetailsActivity_ViewBinding(final TrainDetailsActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_course_name = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tv_course_name'", TextView.class);
    target.tv_buy_num = Utils.findRequiredViewAsType(source, R.id.tv_buy_num, "field 'tv_buy_num'", TextView.class);
    target.rv_type = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rv_type'", RecyclerView.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", ParentRecyclerView.class);
    target.vp_view = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vp_view'", AutoHeightViewPager.class);
    View view;
    // Fetched as a plain View first, so one lookup serves both the activity field (after the cast)
    // and the click listener. The description string is what appears in the error if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_type1, "field 'tv_type1' and method 'setOnClick'");
    target.tv_type1 = Utils.castView(view, R.id.tv_type1, "field 'tv_type1'", TextView.class);
    tv_type1_view = view;
    // The debouncing listener drops quick repeat taps before they reach setOnClick. Each clickable
    // view passes itself as v, so the one shared method receives the view that was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type2, "field 'tv_type2' and method 'setOnClick'");
    target.tv_type2 = Utils.castView(view, R.id.tv_type2, "field 'tv_type2'", TextView.class);
    tv_type2_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type3, "field 'tv_type3' and method 'setOnClick'");
    target.tv_type3 = Utils.castView(view, R.id.tv_type3, "field 'tv_type3'", TextView.class);
    tv_type3_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
    target.tv_lesson_time = Utils.findRequiredViewAsType(source, R.id.tv_lesson_time, "field 'tv_lesson_time'", TextView.class);
    target.tv_relation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tv_relation'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_course_price = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tv_course_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tv_collection' and method 'setOnClick'");
    target.tv_collection = Utils.castView(view, R.id.tv_collection, "field 'tv_collection'", TextView.class);
    tv_collection_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
    target.ll_qian = Utils.findRequiredViewAsType(source, R.id.ll_qian, "field 'll_qian'", LinearLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.sv_view = Utils.findRequiredViewAsType(source, R.id.sv_view, "field 'sv_view'", ScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // Bound for the click only; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
    iv_back_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay, "method 'setOnClick'");
    ll_pay_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consulting_service, "method 'setOnClick'");
    tv_consulting_service_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'setOnClick'");
    iv_share_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrainDetailsActivity target = this.target;
    // Guards against a double unbind, since the reference is nulled on the line below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so they cannot be used
    // after unbind.
    target.tv_title = null;
    target.tv_course_name = null;
    target.tv_buy_num = null;
    target.rv_type = null;
    target.rv_data = null;
    target.vp_view = null;
    target.tv_type1 = null;
    target.tv_type2 = null;
    target.tv_type3 = null;
    target.tv_lesson_time = null;
    target.tv_relation = null;
    target.tv_age = null;
    target.tv_course_price = null;
    target.tv_collection = null;
    target.ll_qian = null;
    target.tv_content = null;
    target.sv_view = null;
    target.banner = null;

    // Each listener is removed first, so a late click cannot call setOnClick on an unbound
    // activity; then the local reference is dropped.
    tv_type1_view.setOnClickListener(null);
    tv_type1_view = null;
    tv_type2_view.setOnClickListener(null);
    tv_type2_view = null;
    tv_type3_view.setOnClickListener(null);
    tv_type3_view = null;
    tv_collection_view.setOnClickListener(null);
    tv_collection_view = null;
    iv_back_view.setOnClickListener(null);
    iv_back_view = null;
    ll_pay_view.setOnClickListener(null);
    ll_pay_view = null;
    tv_consulting_service_view.setOnClickListener(null);
    tv_consulting_service_view = null;
    iv_share_view.setOnClickListener(null);
    iv_share_view = null;
  }
}
