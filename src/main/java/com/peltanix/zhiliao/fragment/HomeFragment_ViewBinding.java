/*
 * Binds HomeFragment's views. It fills nineteen fragment fields and attaches a debounced listener
 * to thirteen views, and every listener calls the same target.setOnClick, which must tell the
 * clicked views apart. Only three clicked views, iv_image1, tv_make and ll_home_add, are also
 * stored in fragment fields. The other clicked views live only in this binding's own fields.
 * unbind nulls all nineteen fields and detaches all thirteen listeners, once only.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.liuzhuang.rcimageview.CircleImageView;
import com.peltanix.zhiliao.view.ParentRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

/**
 * The one binding that exists between construction and unbind. unbind clears target, so each
 * instance serves a single fragment view lifecycle.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Each of these fields keeps one clicked view so unbind can remove its listener. They are
   * assigned in the constructor in declaration order, and each pairs with the listener block that
   * follows its lookup.
   */
  private View view7f090100;

  private View view7f090101;

  private View view7f090102;

  private View view7f090103;

  private View view7f090104;

  private View view7f090105;

  private View view7f090106;

  private View view7f090107;

  private View view7f090108;

  private View view7f090109;

  private View view7f09010a;

  private View view7f09010b;

  private View view7f09010c;

  /**
   * Runs once per inflated root view. Every lookup is required, so a layout missing any of these
   * ids makes the constructor throw before the fragment can use it.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // Cast to ParentRecyclerView, so the layout must declare that class for both rv_data1 and
    // rv_data2. A plain RecyclerView would make the cast throw.
    target.rv_data1 = Utils.findRequiredViewAsType(source, R.id.rv_data1, "field 'rv_data1'", ParentRecyclerView.class);
    target.rv_data2 = Utils.findRequiredViewAsType(source, R.id.rv_data2, "field 'rv_data2'", ParentRecyclerView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_train = Utils.findRequiredViewAsType(source, R.id.tv_train, "field 'tv_train'", TextView.class);
    target.tv_reserve = Utils.findRequiredViewAsType(source, R.id.tv_reserve, "field 'tv_reserve'", TextView.class);
    target.tv_assess = Utils.findRequiredViewAsType(source, R.id.tv_assess, "field 'tv_assess'", TextView.class);
    // Stored as a plain View, so no cast check applies to this id.
    target.view_home_view_xian = Utils.findRequiredView(source, R.id.view_home_view_xian, "field 'view_home_view_xian'");
    target.ll_home_view_number = Utils.findRequiredViewAsType(source, R.id.ll_home_view_number, "field 'll_home_view_number'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_live_number = Utils.findRequiredViewAsType(source, R.id.tv_live_number, "field 'tv_live_number'", TextView.class);
    target.tv_live_time = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tv_live_time'", TextView.class);
    target.tv_message_number = Utils.findRequiredViewAsType(source, R.id.tv_message_number, "field 'tv_message_number'", TextView.class);
    target.rl_live = Utils.findRequiredViewAsType(source, R.id.rl_live, "field 'rl_live'", RelativeLayout.class);
    // fl_message is only clicked, never stored. The message text names just the method.
    view = Utils.findRequiredView(source, R.id.fl_message, "method 'setOnClick'");
    view7f090100 = view;
    // The debouncing flag is shared by all debounced listeners. Once any of these thirteen views
    // is tapped, a tap on another one before the re-enable runnable runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_baby, "method 'setOnClick'");
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_family_training, "method 'setOnClick'");
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_game_guidance, "method 'setOnClick'");
    view7f090103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_evaluation, "method 'setOnClick'");
    view7f090104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_consulting_service, "method 'setOnClick'");
    view7f090105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // rl_view2 and tv_gengduo are listener-only as well. They are reachable afterwards only
    // through the stored field set just below each lookup.
    view = Utils.findRequiredView(source, R.id.rl_view2, "method 'setOnClick'");
    view7f090106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gengduo, "method 'setOnClick'");
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // iv_image1 is both a field and a click target. The same found view is cast for the field and
    // then kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_image1, "field 'iv_image1' and method 'setOnClick'");
    target.iv_image1 = Utils.castView(view, R.id.iv_image1, "field 'iv_image1'", ImageView.class);
    view7f090108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // tv_more_games and tv_more_courses both route to the same setOnClick, so that method has to
    // branch on the view id.
    view = Utils.findRequiredView(source, R.id.tv_more_games, "method 'setOnClick'");
    view7f090109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_courses, "method 'setOnClick'");
    view7f09010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // tv_make is stored as a TextView and is clickable. castView throws if the layout gives this
    // id another type.
    view = Utils.findRequiredView(source, R.id.tv_make, "field 'tv_make' and method 'setOnClick'");
    target.tv_make = Utils.castView(view, R.id.tv_make, "field 'tv_make'", TextView.class);
    view7f09010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // ll_home_add must be a LinearLayout. It is the last of the thirteen listeners and pairs with
    // the final stored view field.
    view = Utils.findRequiredView(source, R.id.ll_home_add, "field 'll_home_add' and method 'setOnClick'");
    target.ll_home_add = Utils.castView(view, R.id.ll_home_add, "field 'll_home_add'", LinearLayout.class);
    view7f09010c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  /**
   * Clears everything the constructor set, in two parts: first the fragment fields, then the
   * listeners.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in a different order than they were bound, but all nineteen are
    // covered. A newly bound field has to be added to both lists.
    target.refreshLayout = null;
    target.tv_make = null;
    target.banner = null;
    target.rv_data1 = null;
    target.rv_data2 = null;
    target.iv_image1 = null;
    target.iv_head = null;
    target.tv_number = null;
    target.tv_train = null;
    target.tv_reserve = null;
    target.tv_assess = null;
    target.view_home_view_xian = null;
    target.ll_home_view_number = null;
    target.ll_home_add = null;
    target.tv_name = null;
    target.tv_live_number = null;
    target.tv_live_time = null;
    target.tv_message_number = null;
    target.rl_live = null;

    // Each listener is detached before its reference is dropped, so no stored view keeps calling
    // into the fragment after unbind.
    view7f090100.setOnClickListener(null);
    view7f090100 = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
    view7f090103.setOnClickListener(null);
    view7f090103 = null;
    view7f090104.setOnClickListener(null);
    view7f090104 = null;
    view7f090105.setOnClickListener(null);
    view7f090105 = null;
    view7f090106.setOnClickListener(null);
    view7f090106 = null;
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f090108.setOnClickListener(null);
    view7f090108 = null;
    view7f090109.setOnClickListener(null);
    view7f090109 = null;
    view7f09010a.setOnClickListener(null);
    view7f09010a = null;
    view7f09010b.setOnClickListener(null);
    view7f09010b = null;
    // The last pair. Every viewXXX field assigned in the constructor is cleared by this point,
    // leaving the binding holding no views.
    view7f09010c.setOnClickListener(null);
    view7f09010c = null;
  }
}
