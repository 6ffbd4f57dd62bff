/*
 * Private key that holds raw key bytes, assigned after construction; getEncoded returns them
 * passed through j3_2.a.
 */
package hqc;

import com.google.android.gms.internal.mlkit_vision_barcode.j3_2;

public final class HqcPrivateKey extends crypto.ReviewContinuation {
    public byte[] keyBytes;

    public final byte[] getEncoded() {
        return j3_2.a(this.keyBytes);
    }

    public HqcPrivateKey(HqcParameters params) {
        super(params);
    }
}
