/*
 * As an Application subclass, its onCreate applies the saved night mode through NightModeManager
 * at app start.
 */
package com.MeldeNex.activity;

import android.app.Application;

import com.MeldeNex.utility.NightModeManager;

public class BaseActivity extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        NightModeManager nightModeManager = new NightModeManager(this);
        nightModeManager.applyNightMode();

    }

}
