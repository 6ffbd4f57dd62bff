/*
 * Owns one a0_2, created with each holder and never replaced.
 */
package app.collections;

import androidx.collection.ArrayMap;

public final class ArrayMapHolder {
    public final ArrayMap entries = new ArrayMap();
}
