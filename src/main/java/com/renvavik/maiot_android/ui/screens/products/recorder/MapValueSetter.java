/*
 * A one-argument callback that writes a single setting into a map held in a Compose MutableState,
 * keyed by the SettingDp's dpId. The constructor fixes which branch invoke takes through kind.
 * Kind 0 expects a Boolean and stores it as 1 or 0, and every other kind expects an Integer and
 * stores it unchanged. Each call reads the current map, copies it, changes one entry, writes the
 * copy back and returns Unit.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import java.util.Map;

import androidx.compose.runtime.MutableState;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SettingDp;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class MapValueSetter implements Function1 {
    public final int kind;
    public final MutableState state;
    public final SettingDp item;

    public MapValueSetter(MutableState observableValue, SettingDp settingDp, int i) {
        this.kind = i;
        this.state = observableValue;
        this.item = settingDp;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any kind other than 0, 1 or 2 falls to the default branch, which does the same thing as
        // kinds 1 and 2.
        switch (this.kind) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                MutableState observableValue = this.state;
                // Copying leaves the map already held by the state untouched, and the state is
                // handed a new map. put then overwrites any earlier value for the same dpId, so
                // with {5=0}, dpId 5 and true the state becomes {5=1}.
                Map<Integer, Integer> mutableSettingsMap = MapsKt.toMutableMap((Map) observableValue.getValue());
                mutableSettingsMap.put(Integer.valueOf(this.item.dpId), Integer.valueOf(booleanValue ? 1 : 0));
                observableValue.setValue(mutableSettingsMap);
                return Unit.INSTANCE;
            case 1:
                int intValue = ((Integer) obj).intValue();
                MutableState observableValue2 = this.state;
                Map<Integer, Integer> mutableSettingsMap2 = MapsKt.toMutableMap((Map) observableValue2.getValue());
                mutableSettingsMap2.put(Integer.valueOf(this.item.dpId), Integer.valueOf(intValue));
                observableValue2.setValue(mutableSettingsMap2);
                return Unit.INSTANCE;
            case 2:
                int intValue2 = ((Integer) obj).intValue();
                MutableState observableValue3 = this.state;
                Map<Integer, Integer> mutableSettingsMap3 = MapsKt.toMutableMap((Map) observableValue3.getValue());
                mutableSettingsMap3.put(Integer.valueOf(this.item.dpId), Integer.valueOf(intValue2));
                observableValue3.setValue(mutableSettingsMap3);
                return Unit.INSTANCE;
            default:
                int intValue3 = ((Integer) obj).intValue();
                MutableState observableValue4 = this.state;
                Map<Integer, Integer> mutableSettingsMap4 = MapsKt.toMutableMap((Map) observableValue4.getValue());
                mutableSettingsMap4.put(Integer.valueOf(this.item.dpId), Integer.valueOf(intValue3));
                observableValue4.setValue(mutableSettingsMap4);
                return Unit.INSTANCE;
        }
    }
}
