/*
 * Checks that tapping the main screen's jump_setting view starts an activity by the settings
 * action, with its package set to this app, so the intent can only resolve to one of the app's own
 * activities.
 */
package com.oplus.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void jumpSettingStartsTheSettingActionOfThisApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.jump_setting).performClick();
        // Robolectric records the started intent instead of launching it, and this read takes it
        // from the shadow's queue.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("oplus.action.remotecontrol.setting", started.getAction());
        assertEquals(activity.getPackageName(), started.getPackage());
    }
}
