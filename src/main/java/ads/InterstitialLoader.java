/*
 * Keeps the callback and SDK interstitial from which createAd builds a kind 0 wrapper.
 */
package ads;

import android.util.SparseArray;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.function.Function;

public class InterstitialLoader {
    public Function<SparseArray<Object>, Object> callback;
    public UnifiedInterstitialAD interstitialAd;
    public InterstitialAd ad;

    /**
     * Each call replaces ad; set interstitialAd first, since the wrapper copies that reference at
     * this moment.
     */
    public void createAd() {
        ad = new InterstitialAd(0);
        ad.interstitialAd = interstitialAd;
    }
}
