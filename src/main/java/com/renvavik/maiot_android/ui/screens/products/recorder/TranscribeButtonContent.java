/*
 * Two-argument composable content for a button: a text label for kind 0, or a download icon for
 * any other kind, with the recording flag changing what is shown. Both branches first call P on
 * the composer with the low bit of the flags argument and whether the low two bits differ from 2.
 * Content is emitted only when P returns true; otherwise S is called and nothing is drawn.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.material3.t9_2;

import com.google.android.gms.internal.mlkit_common.ke;
import com.google.android.gms.internal.mlkit_vision_barcode.cd;

import kotlin.jvm.functions.Function2;

public final class TranscribeButtonContent implements Function2 {
    public final int kind;

    public final boolean recording;

    public TranscribeButtonContent(boolean z, int kind) {
        this.kind = kind;
        this.recording = z;
    }

    @Override
    public final Object invoke(Object composer, Object composerImpl) {
        int flags = (Integer) composerImpl;
        switch (this.kind) {
            case 0:
                // For example, flags 2 passes 0 and false, while flags 3 passes 1 and true. P
                // alone decides the outcome for each pair.
                if (((androidx.compose.runtime.Composer) composer).shouldExecute(((flags & 3) != 2), (flags & 1))) {
                    // recording true selects the first of two fixed labels and false selects the
                    // second. The text size comes from ke.b(16); every other styling argument
                    // stays null, zero or false.
                    String text = recording ? "查看转写结果" : "转写文字";
                    t9_2.b(
                            text,
                            null,
                            0L,
                            ke.b(16),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            (androidx.compose.runtime.Composer) composer,
                            3072,
                            0,
                            131062
                    );
                } else {
                    ((androidx.compose.runtime.Composer) composer).skipToGroupEnd();
                }
                return d8.p_2.a;
            default:
                if (((androidx.compose.runtime.Composer) composer).shouldExecute(((flags & 3) != 2), (flags & 1))) {
                    androidx.compose.ui.graphics.vector.ImageVector downloadIcon = cd.a();
                    // The icon color defaults to b8.a_2.a and is replaced by t_2.d only when
                    // recording is true.
                    long iconColor = b8.a_2.a;
                    if (this.recording) {
                        iconColor = androidx.compose.ui.graphics.t_2.d;
                    }
                    // The icon gets a fixed content-description string. Its modifier comes from
                    // k2_2.j applied to r_2.a with 20.
                    androidx.compose.material3.d2_2.b(
                            downloadIcon,
                            "下载",
                            androidx.compose.foundation.layout.k2_2.j(androidx.compose.ui.r_2.a, 20),
                            iconColor,
                            (androidx.compose.runtime.Composer) composer,
                            432,
                            0
                    );
                } else {
                    ((androidx.compose.runtime.Composer) composer).skipToGroupEnd();
                }
                return d8.p_2.a;
        }
    }
}
