/*
 * The base of the first commit's binder proxies: ML Kit's binder proxy (zza: the remote binder and
 * its interface descriptor), with the variant its callers pass kept beside them.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import android.os.IBinder;

public class BaseBinderProxy extends zza {
    public final int variant;

    protected BaseBinderProxy(IBinder binder, String descriptor, int variant) {
        super(binder, descriptor);
        this.variant = variant;
    }
}
