/*
 * Tea's StringUtils.isEmpty under the name the first commit calls it by.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import com.aliyun.tea.utils.StringUtils;

public final class je {
    private je() {
    }

    public static boolean a(CharSequence value) {
        return StringUtils.isEmpty(value);
    }
}
