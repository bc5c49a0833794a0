// Stand-in for the ad network SDK: only what AdEventBridge uses.
package com.qq.e.ads.interstitial2;

public class UnifiedInterstitialAD {
}
