/*
 * Owns one a0_2, created with each holder and never replaced.
 */
package app.collections;

import androidx.collection.a0_2;

public final class ArrayMapHolder {
    public final a0_2 entries = new a0_2();
}
