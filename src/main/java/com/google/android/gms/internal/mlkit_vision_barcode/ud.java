/*
 * ViewTreeSavedStateRegistryOwner under its obfuscated name: a = get, b = set.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import android.view.View;

import androidx.savedstate.SavedStateRegistryOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

public final class ud {
    private ud() {
    }

    /**
     * Gives the owner set on this view, or else on its nearest ancestor that has one, and null
     * when no ancestor has one.
     */
    public static SavedStateRegistryOwner a(View view) {
        return ViewTreeSavedStateRegistryOwner.get(view);
    }

    /**
     * After this, a on this view or any of its descendants finds owner.
     */
    public static void b(View view, SavedStateRegistryOwner owner) {
        ViewTreeSavedStateRegistryOwner.set(view, owner);
    }
}
