/*
 * Holds only the callback that takes each event as an integer-keyed SparseArray.
 */
package ads;

import android.util.SparseArray;

import java.util.function.Function;

public class ExpressVideoLoader {
    public Function<SparseArray<Object>, Object> callback;
}
