/*
 * Holds only the callback that receives native load results as integer-keyed maps.
 */
package ads;

import android.util.SparseArray;

import java.util.function.Function;

public class NativeLoader {
    public Function<SparseArray<Object>, Object> callback;
}
