/*
 * Holds the load callback and the current ad; createAd replaces that ad with a fresh one whose
 * callback is null.
 */
package ads;

import android.util.SparseArray;

import java.util.function.Function;

public class RewardVideoLoader {
    public Function<SparseArray<Object>, Object> callback;
    public RewardVideoAd ad;

    public void createAd() {
        ad = new RewardVideoAd();
    }
}
