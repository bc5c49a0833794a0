/*
 * Holds the callback for unified native loads and reports a load failure to it.
 */
package ads;

import android.util.SparseArray;

import com.qq.e.comm.util.AdError;

import java.util.function.Function;

public class UnifiedNativeLoader {
    public Function<SparseArray<Object>, Object> callback;

    public static void notifyError(UnifiedNativeLoader loader, AdError error) {
        // Nothing is sent without a callback; the map has the same keys as
        // MediationAdLoader.notifyAdFailed: 60001 under the event-code key, null under the class
        // key, the wrapped error under 50006.
        if (loader.callback != null) {
            SparseArray<Object> result = new SparseArray<>();
            result.put(-99999987, 60001);
            result.put(-99999985, null);
            result.put(50006, new AdnError(error));
            loader.callback.apply(result);
        }
    }
}
