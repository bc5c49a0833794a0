/*
 * putEvent stores a code and a class under keys the caller gives; logValue logs a prefix plus a
 * value through Logger.
 */
package util;

import android.util.SparseArray;

import logging.Logger;

public final class BridgeUtils {
    public static void putEvent(int code, SparseArray<Object> map, int codeKey, int classKey, Class<?> cls) {
        map.put(codeKey, code);
        map.put(classKey, cls);
    }

    public static void logValue(String prefix, Object value) {
        Logger.d(prefix + value);
    }
}
