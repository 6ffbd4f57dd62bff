/*
 * An app class the obfuscator merged several small bodies into; the leading int picks the body.
 * Only what the Room layer uses is here: kind 27 is AppDatabase's companion, which holds no state
 * (AppDatabase keeps its single instance in its own static field).
 */
package com.google.android.gms.common.api;

public final class d_2 {
    public final int kind;

    public d_2(int kind, byte unused) {
        this.kind = kind;
    }
}
