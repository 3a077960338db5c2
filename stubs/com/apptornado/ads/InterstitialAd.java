// Stand-in for an interstitial ad of the ad service, which is not rebuilt: it holds no ad.
package com.apptornado.ads;

public final class InterstitialAd {
    public boolean preload;
}
