package request;

import androidx.camera.core.impl.d2_2;

public final class RetryRequest extends d2_2 {
    public int retryCount;

    public RetryRequest(String str) {
        super(str);
    }
}
