// Stand-in for the Google Mobile Ads SDK (not served here): nothing is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context) {
    }

    /** Reports completion at once: the stand-in has nothing to set up. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The SDK calls this listener later, once its setup finishes.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
