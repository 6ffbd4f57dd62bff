/*
 * A loading UI state in which every instance equals every other. Its hash is a constant derived
 * from R.string.common_saving, which keeps hashCode consistent with equals; toString prints a
 * fixed text.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

import com.renvavik.maiot_android.R;

public final class ShowLoadingState extends UiState {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ShowLoadingState;
    }


    @Override
    public final int hashCode() {
        return Integer.hashCode(R.string.common_saving);
    }

    @Override
    public final String toString() {
        return "ShowLoading(messageResId=2131689681)";
    }
}
