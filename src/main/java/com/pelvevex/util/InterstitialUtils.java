/*
 * Keeps one lazily created interstitial ad, loads it on request and shows it at most once per
 * SHOW_TIME. Closing an ad starts loading the next one, and a failed load clears the timer so the
 * next loaded ad can show at once. State is static and shared by every caller.
 */
package com.pelvevex.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialUtils {
    /**
     * One minute in milliseconds, i.e. 60000.
     */
    private static final long SHOW_TIME = 1 * 60 * 1000;
    private static long mCurrentTime;
    private static InterstitialAd admob;

    public static void LoadInterstitial(Context context) {
        // Only the first call's context builds the ad, and the listener keeps it for reloads;
        // later calls ignore theirs.
        if (admob == null) {
            admob = new InterstitialAd(context);
            admob.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            admob.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    mCurrentTime = 0;
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdClosed() {
                    LoadInterstitial(context);
                    super.onAdClosed();
                }
            });
        }
        // Skips a new request while one is loading or an ad is ready, so no duplicate loads are
        // made.
        if (admob.isLoaded() || admob.isLoading()) return;
        AdRequest.Builder builder = new AdRequest.Builder();
        admob.loadAd(builder.build());
    }

    public static void ShowInterstitial() {
        if (admob != null) {
            // mCurrentTime starts at 0, so the first ready ad shows at once; after a show at time
            // t, the next is allowed only after t + 60000 ms.
            if (admob.isLoaded() && mCurrentTime + SHOW_TIME < System.currentTimeMillis()) {
                mCurrentTime = System.currentTimeMillis();
                admob.show();
            }
        }
    }
}
