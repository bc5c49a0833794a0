/*
 * Holds the callback, the SDK interstitial and the wrapper ad, which AdEventBridge fills with a
 * kind 1 wrapper on receive.
 */
package ads;

import android.util.SparseArray;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.function.Function;

public class FullScreenInterstitialLoader {
    public Function<SparseArray<Object>, Object> callback;
    public UnifiedInterstitialAD interstitialAd;
    public InterstitialAd ad;
}
