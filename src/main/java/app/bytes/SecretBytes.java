/*
 * Holds a named byte array from j3_2.a, passing true to the Transport base.
 */
package app.bytes;

import com.google.android.gms.internal.mlkit_vision_barcode.j3_2;

import transport.Transport;

public final class SecretBytes extends Transport {
    public final byte[] data;

    public SecretBytes(byte[] bytes, String name) {
        super(true, name);
        this.data = j3_2.a(bytes);
    }
}
