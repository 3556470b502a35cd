/*
 * Checks the choice between splash and main screen at launch: RootActivity finishes at once and
 * forwards to SplashActivity until the splash's check box is ticked and OK is pressed, after which
 * it forwards to MainActivity. launch() builds a new RootActivity each time, so the choice has to
 * persist between activities.
 */
package com.belsalio.hoganstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.activity.RootActivity;
import com.belsalio.hoganstand.activity.SplashActivity;
import com.garvezo.hoganstand.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    /**
     * Runs a fresh RootActivity through setup, requires it to be finishing, and returns the class
     * name of the activity it started.
     */
    private static String launch() {
        Activity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        assertTrue(root.isFinishing());
        return shadowOf(root).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashFirstThenMainScreenAfterOptingOut() throws Exception {
        assertEquals(SplashActivity.class.getName(), launch());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CheckBox box = splash.findViewById(R.id.splash_cb_show_again);
        tap(box);
        assertTrue(box.isChecked());
        // OK with the box ticked starts MainActivity and closes the splash.
        tap(splash.findViewById(R.id.splash_tv_OK));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void okWithoutTickKeepsTheSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // OK with the box left unticked does not change the choice, so the next launch still opens
        // the splash.
        tap(splash.findViewById(R.id.splash_tv_OK));
        assertFalse(((CheckBox) splash.findViewById(R.id.splash_cb_show_again)).isChecked());
        assertEquals(SplashActivity.class.getName(), launch());
    }
}
