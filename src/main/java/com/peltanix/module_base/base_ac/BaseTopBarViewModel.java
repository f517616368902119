package com.peltanix.module_base.base_ac;

import androidx.databinding.ObservableField;

/**
 * The state and actions of the data-bound top bar (layout top_bar, TopBarBinding): the bar's title
 * shows titleText and follows its changes; a click on the left icon calls onBackPressed. It holds
 * no activity, so a screen that goes back on that click overrides onBackPressed, e.g. to finish.
 */
public class BaseTopBarViewModel {
    public final ObservableField<String> titleText = new ObservableField<>();

    /** Called when the bar's left (back) icon is clicked. Does nothing unless overridden. */
    public void onBackPressed() {
    }
}
