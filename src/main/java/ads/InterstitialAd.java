/*
 * Wraps an SDK interstitial with its own event callback; kind is fixed at construction, while the
 * callback starts null and is set by the wrapper's receiver.
 */
package ads;

import android.util.SparseArray;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.function.Function;

public class InterstitialAd {
    /** 1 for a full-screen interstitial, 0 for a plain one. */
    public final int kind;
    public UnifiedInterstitialAD interstitialAd;
    public Function<SparseArray<Object>, Object> callback;

    public InterstitialAd(int kind) {
        this.kind = kind;
    }
}
