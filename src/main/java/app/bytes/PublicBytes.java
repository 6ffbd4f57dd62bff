/*
 * Holds a named byte array from j3_2.a, passing false to the Transport base.
 */
package app.bytes;

import com.google.android.gms.internal.mlkit_vision_barcode.j3_2;

import transport.Transport;

public final class PublicBytes extends Transport {
    public final byte[] data;

    public PublicBytes(byte[] bytes, String name) {
        super(false, name);
        this.data = j3_2.a(bytes);
    }
}
