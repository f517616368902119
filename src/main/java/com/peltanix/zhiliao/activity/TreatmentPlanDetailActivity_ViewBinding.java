/*
 * Connects TreatmentPlanDetailActivity's five annotated view fields to views found under a source
 * view by id, and forwards back-button clicks to the activity's setOnClick. unbind nulls those
 * fields and removes the listener, and it can run only once.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.ParentRecyclerView;

public class TreatmentPlanDetailActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which makes a second unbind call throw.
     */
    private TreatmentPlanDetailActivity target;

    /**
     * Kept so unbind can detach the click listener from the back view.
     */
    private View ivBackView;

    public TreatmentPlanDetailActivity_ViewBinding(TreatmentPlanDetailActivity target) {
        // Searches from the decor view, so this form works only after the activity's layout is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public TreatmentPlanDetailActivity_ViewBinding(final TreatmentPlanDetailActivity target, View source) {
        this.target = target;

        target.tv_time1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tv_time1'", TextView.class);
        target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
        target.tv_mainProblem = Utils.findRequiredViewAsType(source, R.id.tv_mainProblem, "field 'tv_mainProblem'", TextView.class);
        // The list view is cast to ParentRecyclerView, so the layout's rv_data must be of that
        // type or the lookup throws.
        target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", ParentRecyclerView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
        ivBackView = view;
        // Clicks arriving too soon after another are dropped before reaching setOnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TreatmentPlanDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_time1 = null;
        target.tv_time2 = null;
        target.tv_mainProblem = null;
        target.rv_data = null;
        target.tv_title = null;

        // The listener captures target, so removing it drops the back view's path back to the
        // activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
