/*
 * Tea's retry helpers under the names the first commit calls them by: a allowRetry (at the current
 * time), e getBackoffTime, f sleep.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import com.aliyun.tea.Tea;
import java.util.Map;

public final class bc {
    private bc() {
    }

    public static boolean a(Map<String, ?> retry, int retryTimes) {
        return Tea.allowRetry(retry, retryTimes, System.currentTimeMillis());
    }

    public static int e(int retryTimes, Object backoff) {
        return Tea.getBackoffTime(backoff, retryTimes);
    }

    public static void f(int time) {
        Tea.sleep(time);
    }
}
