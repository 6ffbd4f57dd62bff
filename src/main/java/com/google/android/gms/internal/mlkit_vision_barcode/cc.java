/*
 * Tea's TeaConverter.merge for string maps under the name the first commit calls it by: later maps
 * win, null maps are skipped.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import com.aliyun.tea.TeaConverter;
import java.util.Map;

public final class cc {
    private cc() {
    }

    @SafeVarargs
    public static Map<String, String> b(Map<String, ?>... maps) {
        return TeaConverter.merge(String.class, maps);
    }
}
