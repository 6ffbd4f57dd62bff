/*
 * Holds the arguments for one of two device screen calls and replays them when invoked with a
 * composer. The constructor taking a DeviceUiState sets kind 1 and routes to
 * DirectBurnScreensKt.DirectBurnContent; the String-based constructor sets kind 0 and routes to
 * hc.a. Both pass changedBits with bit 0 forced on through d0_2.x, and defaultBits unchanged.
 * Fields are shared between the two layouts, so each field's runtime type depends on kind.
 */
package com.renvavik.maiot_android.ui.components.inputs;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.google.android.gms.internal.mlkit_common.hc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.renvavik.maiot_android.ui.screens.device.DirectBurnScreensKt;
import com.renvavik.maiot_android.ui.screens.device.DirectBurnConnectionPresentation;
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState;

public final class DeviceInputContent implements Function2 {
    public final Object badge;
    public final int changedBits;
    public final int kind;
    public final Object device;
    public final Object selected;
    public final Object deviceType;
    public final boolean enabled;
    /**
     * Declared as d8.c_2 but cast to Function1 in kind 0 and to Function0 in kind 1 at the call;
     * onTap is handled the same way.
     */
    public final kotlin.Function onLongPress;
    public final kotlin.Function onTap;
    public final int defaultBits;
    public final Object content;

    public DeviceInputContent(DeviceUiState device, DirectBurnConnectionPresentation deviceType, Integer selected,
            Function0 onTap, Function0 onLongPress, boolean enabled, Integer badge, Function2 content, int changedBits,
            int defaultBits) {
        this.kind = 1;
        this.device = device;
        this.deviceType = deviceType;
        this.selected = selected;
        this.onTap = onTap;
        this.onLongPress = onLongPress;
        this.enabled = enabled;
        this.badge = badge;
        this.content = content;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // kind is fixed by the constructor, so the casts in each branch match what that
        // constructor stored; any value other than 0 takes the DirectBurnContent path.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // In kind 0 the fields carry other roles: device, deviceType and selected are
                // Strings, badge is an InputKind and content is a u_2.
                hc.a((String) device, (Function1) onTap, (InputKind) badge, (Modifier) content, (String) deviceType, enabled,
                        (String) selected, (Function1) onLongPress, composer, d0_2.x(changedBits | 1), defaultBits);
                break;
            }
            default: {
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // changedBits | 1 sets bit 0, so 8 becomes 9 before d0_2.x; defaultBits is passed
                // raw.
                DirectBurnScreensKt.DirectBurnContent((DeviceUiState) device, (DirectBurnConnectionPresentation) deviceType,
                        (Integer) selected, (Function0) onTap, (Function0) onLongPress, enabled, (Integer) badge,
                        (Function2) content, composer2, d0_2.x(changedBits | 1), defaultBits);
                break;
            }
        }
        return d8.p_2.a;
    }

    public DeviceInputContent(String device, Function1 onTap, InputKind badge, Modifier content, String deviceType,
            boolean enabled, String selected, Function1 onLongPress, int changedBits, int defaultBits) {
        this.kind = 0;
        this.device = device;
        this.onTap = onTap;
        this.badge = badge;
        this.content = content;
        this.deviceType = deviceType;
        this.enabled = enabled;
        this.selected = selected;
        this.onLongPress = onLongPress;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }
}
