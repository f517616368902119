/*
 * Checks the generated TopBarBinding under Robolectric: the title view shows the view model's
 * titleText, and a tap on the left icon reaches the view model. setUp inflates the binding into a
 * bare activity with a view model whose onBackPressed only counts calls.
 */
package com.jalromex.module_base.databinding;

import android.app.Activity;
import android.view.LayoutInflater;

import com.peltanix.module_base.base_ac.BaseTopBarViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopBarBindingTest {
    private TopBarBinding binding;
    private int backPresses;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        binding = TopBarBinding.inflate(LayoutInflater.from(activity));
        activity.setContentView(binding.getRoot());
        binding.setToolbarViewModel(new BaseTopBarViewModel() {
            @Override
            public void onBackPressed() {
                backPresses++;
            }
        });
        // Binds once now so each test starts from views that match the model.
        binding.executePendingBindings();
    }

    @Test
    public void titleFollowsTitleText() {
        binding.getToolbarViewModel().titleText.set("知了");
        // Setting the observable only marks the binding dirty; the text changes once the bindings
        // run.
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertEquals("知了", binding.tvTitle.getText().toString());

        binding.getToolbarViewModel().titleText.set("设置");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the rebind a frame would run
        assertEquals("设置", binding.tvTitle.getText().toString());
    }

    @Test
    public void clickOnLeftIconCallsViewModel() {
        // performClick is true only when a click listener ran, so this also checks that the
        // binding wired one.
        assertTrue(binding.ivLeft.performClick());
        assertEquals(1, backPresses);
    }
}
