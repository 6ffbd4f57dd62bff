/*
 * Public key whose constructor runs the given bytes once through j3_2.a and stores the result in a
 * final field.
 */
package hqc;

import com.google.android.gms.internal.mlkit_vision_barcode.j3_2;

public final class HqcPublicKey extends crypto.ReviewContinuation {
    public final byte[] keyBytes;

    public HqcPublicKey(HqcParameters params, byte[] keyBytes) {
        super(params);
        this.keyBytes = j3_2.a(keyBytes);
    }
}
