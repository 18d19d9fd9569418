/*
 * Loads one interstitial or rewarded interstitial ad from AdMob and shows it as soon as it
 * arrives. Each load method builds a fresh request for an ad unit ID read from string resources.
 * Its asynchronous callback stores the ad in a field and calls the matching show method. Showing
 * attaches a full-screen callback that clears the field once the ad is on screen, so each loaded
 * ad is shown at most once. The context passed in must be an Activity, because both show methods
 * cast it for display.
 */
package com.MeldeNex.utility;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.MeldeNex.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class AdMobManager {

    private final Context context;
    /**
     * Set only by a successful load, and cleared on load failure or once the ad is displayed; null
     * means nothing is ready to show.
     */
    private InterstitialAd interstitialAd;
    private RewardedInterstitialAd rewardedInterstitialAd;

    public AdMobManager(Context context) {
        this.context = context;
        // Runs on every construction, so each new manager starts SDK initialization again; the
        // load methods do not wait for it to finish.
        MobileAds.initialize(context);
    }
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getResources().getString(R.string.InterstitialAdUnitID), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.d("AdMob", "Interstitial ad loaded");
                        // Show is triggered here, so callers invoke only the load method and the
                        // ad appears whenever the network returns.
                        showInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        Log.e("AdMob", "Interstitial ad failed to load: " + loadAdError.getMessage());
                    }
                });
    }

    public void showInterstitialAd() {
        // If called before a load has completed, or after the ad has already been shown, this only
        // logs that nothing is ready.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("AdMob", "Interstitial ad dismissed");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    Log.e("AdMob", "Interstitial ad failed to show: " + adError.getMessage());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the field here rather than on dismissal turns any later show call
                    // into a no-op.
                    interstitialAd = null;
                    Log.d("AdMob", "Interstitial ad showed full screen content");
                }
            });
            // Throws ClassCastException if the manager was built with a non-Activity context such
            // as the application context.
            interstitialAd.show((Activity) context);
        } else {
            Log.d("AdMob", "Interstitial ad is not ready yet");
        }
    }

    public void loadRewardedInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(context, context.getResources().getString(R.string.RewardedInterstitialAdUnitID), adRequest,
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        rewardedInterstitialAd = ad;
                        Log.d("AdMob", "Rewarded interstitial ad loaded");
                        // Follows the same load-then-show pattern as the interstitial path; the
                        // two ad kinds use separate fields and do not affect each other.
                        showRewardedInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        rewardedInterstitialAd = null;
                        Log.e("AdMob", "Rewarded interstitial ad failed to load: " + loadAdError.getMessage());
                    }
                });
    }

    public void showRewardedInterstitialAd() {
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("AdMob", "Rewarded interstitial ad dismissed");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    Log.e("AdMob", "Rewarded interstitial ad failed to show: " + adError.getMessage());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    rewardedInterstitialAd = null;
                    Log.d("AdMob", "Rewarded interstitial ad showed full screen content");
                }
            });
            // The reward is only logged; nothing is granted or stored.
            rewardedInterstitialAd.show((Activity) context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d("AdMob", "User earned reward: " + rewardItem.getType() + " " + rewardItem.getAmount());
                }
            });
        } else {
            Log.d("AdMob", "Rewarded interstitial ad is not ready yet");
        }
    }
}
