/*
 * A composable lambda that emits one element through d2_2.b. It passes the ble_recorder_download
 * string resource through sc.b, a modifier built by k2_2.j with 24, and a tint of
 * AppColors.highContrastTint when highContrast is set or AppColors.defaultTint otherwise.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.google.android.gms.internal.mlkit_vision_barcode.cd;
import com.google.android.gms.internal.mlkit_vision_barcode.sc;

import androidx.compose.runtime.Composer;
import theme.AppColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DownloadLabelContent implements Function2 {
    public final boolean highContrast;

    public DownloadLabelContent(boolean z) {
        this.highContrast = z;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Only the low two bits of changed are tested: with changed = 2 this is false, and with 0,
        // 1 or 3 it is true.
        boolean parametersChanged = (changed & 3) != 2;
        Composer composerImpl = composer;
        // Draw the icon only when recomposition is needed, otherwise skip the group.
        if (composerImpl.shouldExecute(parametersChanged, changed & 1)) {
            // The tint is the only input that varies, and it is chosen from highContrast on every
            // pass.
            androidx.compose.material3.d2_2.b(cd.a(),
                    sc.b(composerImpl, com.renvavik.maiot_android.R.string.ble_recorder_download),
                    androidx.compose.foundation.layout.k2_2.j(androidx.compose.ui.r_2.a, 24),
                    this.highContrast ? AppColors.highContrastTint : AppColors.defaultTint, composerImpl, 384, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
