// Stand-in for the ad service, which is not rebuilt: interstitials are created but never shown.
package com.apptornado.ads;

import android.app.Activity;

public final class AdHelper {
    private AdHelper() {
    }

    public static InterstitialAd createInterstitial(Activity activity, AdType type) {
        return new InterstitialAd();
    }

    public static void showInterstitial(Activity activity, InterstitialAd ad) {
    }
}
