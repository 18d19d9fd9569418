/*
 * Stores the chosen AppCompat night mode in a private preferences file and applies it app-wide
 * through AppCompatDelegate. The stored value is the AppCompat mode constant itself, and it
 * defaults to follow-system when unset. For a three-option picker, getCurrentThemeModeIndex and
 * toggleThemeMode translate between modes and indexes: 0 is light, 1 is dark and 2 is system.
 */
package com.MeldeNex.utility;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

public class NightModeManager {
    private static final String PREFS_NAME = "night_mode_prefs";
    private static final String NIGHT_MODE_KEY = "night_mode";

    private final SharedPreferences sharedPreferences;

    public NightModeManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reapplies the stored mode without writing it; whatever int is stored is passed on unchanged.
     */
    public void applyNightMode() {
        int currentNightMode = getCurrentThemeMode();
        AppCompatDelegate.setDefaultNightMode(currentNightMode);
    }

    public int getCurrentThemeMode() {
        return sharedPreferences.getInt(NIGHT_MODE_KEY, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public int getCurrentThemeModeIndex() {
        int currentThemeMode = getCurrentThemeMode();
        // Any stored value outside the three handled modes reads as index 2, the same as
        // follow-system, and getCurrentThemeModeTitle likewise shows it as System Default.
        switch (currentThemeMode) {
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                return 2;
            case AppCompatDelegate.MODE_NIGHT_NO:
                return 0;
            case AppCompatDelegate.MODE_NIGHT_YES:
                return 1;
            default:
                return 2;
        }
    }

    public String getCurrentThemeModeTitle() {
        int currentThemeMode = getCurrentThemeMode();
        switch (currentThemeMode) {
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                return "System Default";
            case AppCompatDelegate.MODE_NIGHT_NO:
                return "Light Mode";
            case AppCompatDelegate.MODE_NIGHT_YES:
                return "Dark Mode";
            default:
                return "System Default";
        }
    }

    public void toggleThemeMode(int selectedIndex) {
        int selectedNightMode;
        // Any index other than 0 or 1, including negatives, selects follow-system; for example,
        // toggleThemeMode(5) stores MODE_NIGHT_FOLLOW_SYSTEM.
        switch (selectedIndex) {
            case 0:
                selectedNightMode = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case 1:
                selectedNightMode = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            default:
                selectedNightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                break;
        }
        setNightMode(selectedNightMode);
    }

    public void switchThemeMode() {
        int currentNightMode = getCurrentThemeMode();
        // Only dark flips to light; light and follow-system both become dark.
        int newNightMode = (currentNightMode == AppCompatDelegate.MODE_NIGHT_YES)
                ? AppCompatDelegate.MODE_NIGHT_NO
                : AppCompatDelegate.MODE_NIGHT_YES;
        setNightMode(newNightMode);
    }

    private void setNightMode(int nightMode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Persisting before setDefaultNightMode keeps the stored mode and the applied one in step,
        // even if applying the mode recreates the current activities.
        editor.putInt(NIGHT_MODE_KEY, nightMode);
        editor.apply();
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }
}
