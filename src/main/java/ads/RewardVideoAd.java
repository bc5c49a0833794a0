/*
 * Holds only the event callback for one created ad; it starts null.
 */
package ads;

import android.util.SparseArray;

import java.util.function.Function;

public class RewardVideoAd {
    public Function<SparseArray<Object>, Object> callback;
}
