/*
 * Starts the app the way the launcher would, using a fresh app and the replacement backend. It
 * finds the launcher activity through the package manager's launch intent instead of naming it,
 * then prints the backend URL, the text the screen shows and the path of a saved screenshot. Only
 * after that does it assert that the launcher is RegisterActivity with a visible phone field and
 * an enabled login button.
 */
package com.eltavan.ish7anli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eltavan.ish7anli.UIActivity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the manifest's launcher activity, opened with the replacement backend
 * running; prints what the first screen shows and writes target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void launcherOpensThePhoneScreen() throws Exception {
        Context app = AppTestSupport.freshApp(null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails with ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so its views exist before
        // they are read.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("[start] backend at " + AppTestSupport.backend().baseUrl());
        System.out.println("[start] " + launcher.getSimpleName() + " shows: " + AppTestSupport.screenText(screen));
        System.out.println("[start] picture: " + AppTestSupport.screenshot(screen, "start").getAbsolutePath());

        // The assertions come after the printing, so the diagnostics appear even when a check
        // fails.
        assertEquals(RegisterActivity.class, launcher);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.phone).getVisibility());
        assertTrue(screen.findViewById(R.id.button_login).isEnabled());
    }
}
