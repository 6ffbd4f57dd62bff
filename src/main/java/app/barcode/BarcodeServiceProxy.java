/*
 * Binder proxy for the barcode service interface; it only passes the binder, descriptor and
 * variant to its base class.
 */
package app.barcode;

import android.os.IBinder;

import com.google.android.gms.internal.mlkit_vision_barcode.BaseBinderProxy;

public final class BarcodeServiceProxy extends BaseBinderProxy implements BarcodeService {
    public BarcodeServiceProxy(IBinder binder, String descriptor, int variant) {
        super(binder, descriptor, variant);
    }
}
