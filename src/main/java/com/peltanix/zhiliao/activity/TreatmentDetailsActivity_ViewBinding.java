/*
 * Connects TreatmentDetailsActivity's annotated view fields to views found under a source view,
 * and routes back-button clicks to the activity's setOnClick. The constructor looks up each
 * required view by id and casts it to the field's type, so the activity's layout must already be
 * in place. unbind reverses this by nulling every bound field and removing the click listener, and
 * it may be called only once.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltanix.zhiliao.R;

public class TreatmentDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private TreatmentDetailsActivity target;

    /**
     * Kept so unbind can remove the listener that was installed on it.
     */
    private View ivBackView;

    public TreatmentDetailsActivity_ViewBinding(TreatmentDetailsActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public TreatmentDetailsActivity_ViewBinding(final TreatmentDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, naming
        // the field in its message.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
        target.tv_projectName = Utils.findRequiredViewAsType(source, R.id.tv_projectName, "field 'tv_projectName'", TextView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.tv_playersType = Utils.findRequiredViewAsType(source, R.id.tv_playersType, "field 'tv_playersType'", TextView.class);
        target.tv_executeManner = Utils.findRequiredViewAsType(source, R.id.tv_executeManner, "field 'tv_executeManner'", TextView.class);
        target.tv_executeDuration = Utils.findRequiredViewAsType(source, R.id.tv_executeDuration, "field 'tv_executeDuration'", TextView.class);
        target.tv_treatmentName = Utils.findRequiredViewAsType(source, R.id.tv_treatmentName, "field 'tv_treatmentName'", TextView.class);
        target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'setOnClick'");
        ivBackView = view;
        // The debouncing listener drops a click that follows too closely after another one, then
        // passes the clicked view to setOnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TreatmentDetailsActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.rv_data = null;
        target.tv_projectName = null;
        target.tv_num = null;
        target.tv_playersType = null;
        target.tv_executeManner = null;
        target.tv_executeDuration = null;
        target.tv_treatmentName = null;
        target.tv_record = null;

        // The anonymous listener holds target, so removing it keeps the back view from referencing
        // the activity after unbinding.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
