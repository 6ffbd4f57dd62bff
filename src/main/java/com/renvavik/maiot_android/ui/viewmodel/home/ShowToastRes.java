/*
 * A HomeEvent without fields that stands for one fixed string resource. Any two instances are
 * equal, and the hash is taken from that resource id, so every instance gives the same hash.
 */
package com.renvavik.maiot_android.ui.viewmodel.home;

import com.renvavik.maiot_android.R;

public final class ShowToastRes extends HomeEvent {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShowToastRes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(R.string.home_invalid_machine_code_format);
    }

    @Override
    public final String toString() {
        return "ShowToastRes(resId=2131689803)";
    }
}
