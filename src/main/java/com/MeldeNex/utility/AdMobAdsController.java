package com.MeldeNex.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class AdMobAdsController {

    // Define the name for the shared preference file
    private static final String PREF_NAME = "PointPrefs";

    // Define the key for storing the click count point value in shared preferences
    private static final String POINT_KEY = "points";

    // Method to add a click count point
    public static void addClickCountPoint(Context context) {
        // Counter is per app, stored in a private preferences file so it survives restarts; reads
        // and writes are not synchronized, so two quick calls may read the same value.
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int points = prefs.getInt(POINT_KEY, 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(POINT_KEY, points);
        editor.apply();
        // A new manager is built on every click, so any ad it loads belongs to this call only;
        // context must be an Activity for the show step to cast.
        AdMobManager adMobManager = new AdMobManager(context);
        // At 12 clicks show an interstitial ad; at 24 or more show a rewarded interstitial ad
        if (points == 12) {
            adMobManager.loadInterstitialAd();
        } else if (points >= 24) {
            adMobManager.loadRewardedInterstitialAd();
            // Reset the click count to 0
            editor.putInt(POINT_KEY, 0);
            editor.apply();
        }
    }

    // Method to retrieve the current click count point
    public static int getClickCountPoint(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(POINT_KEY, 0);
    }
}
