/*
 * Checks app start: the Application applies the night mode stored in shared preferences, and the
 * splash screen fills its progress bar, starts Home and finishes. The night mode is reset before
 * each test because AppCompatDelegate's default night mode is static, process-wide state.
 */
package com.MeldeNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDelegate;

import com.MeldeNex.activity.BaseActivity;
import com.MeldeNex.activity.MainActivity;
import com.MeldeNex.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        Papers.resetNightMode();
    }

    /** Job 1: the Application applies the saved night mode; the splash fills its bar and opens Home. */
    @Test
    public void launchAppliesNightModeAndSplashOpensMain() throws Exception {
        BaseActivity app = (BaseActivity) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("night_mode_prefs", Context.MODE_PRIVATE).edit()
                .putInt("night_mode", AppCompatDelegate.MODE_NIGHT_YES).commit();
        // onCreate is run again by hand so it reads the preference committed just above.
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls with real sleeps, up to 100 tries of 50 ms (5 s), and stops at the first started
        // intent.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The bar must reach 100 before Home is started and the splash finishes.
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.ProgressBarId)).getProgress());
        assertTrue(splash.isFinishing());
    }
}
