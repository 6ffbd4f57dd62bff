// CameraDefaults.java (camera2's DeviceQuirks) waits whole: its static initializer reads QuirkSettingsHolder's private sInstance and mObservable and registers DeviceQuirks' private static lambda (NavigationHolder(3), lambda$static$0); its field is DeviceQuirks' private sQuirks.
package camera;

import app.adapter.NavigationHolder;
import app.adapter.AdapterWrapper;

import androidx.camera.core.impl.v1;
import androidx.camera.core.impl.x1_2;

import com.google.android.gms.internal.mlkit_common.x9_2;

public abstract class CameraDefaults {
    public static volatile x1_2 defaultConfig;

    static {
        v1.c.a.m(x9_2.a(), new AdapterWrapper(6, new NavigationHolder(3)));
    }
}
