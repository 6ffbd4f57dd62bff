/*
 * Runs a share action for the text of a recording: it calls the confirm callback, reports the
 * processing mode to the optional result callback, then builds the text with
 * AigcImageUtils.composeText and passes it to a share helper. Variant 0 uses POLISHED with
 * shareTextWithNotice, and any other variant uses TRANSLATION with shareTranslatedText.
 */
package com.renvavik.maiot_android.ui.components.layouts;

import android.content.Context;

import com.renvavik.maiot_android.utils.AigcImageUtils;

import app.entity.RecordingEntity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResultActionRunner implements Function0 {
    public final int $variant;
    public final Context $context;
    public final Function0 $onConfirm;
    public final Function1 $onResult;
    public final RecordingEntity $request;
    public final String $text;

    public ResultActionRunner(Function0 onConfirm, Function1 onResult, RecordingEntity recordingEntity, String text, Context context, int variant) {
        this.$variant = variant;
        this.$onConfirm = onConfirm;
        this.$onResult = onResult;
        this.$request = recordingEntity;
        this.$text = text;
        this.$context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.$variant) {
            case 0: {
                // The confirm callback runs first, before the mode is reported and before sharing,
                // so it has already run even if a later step throws.
                this.$onConfirm.invoke();
                Function1 function1 = this.$onResult;
                // $onResult may be null; then only the mode report is skipped and sharing still
                // goes ahead.
                if (function1 != null) {
                    function1.invoke(ProcessingMode.POLISHED);
                }
                // The shared text is built from the captured recording and text on each invoke,
                // not in the constructor.
                String composeText = AigcImageUtils.composeText(this.$request, this.$text);
                AigcImageUtils.shareTextWithNotice(this.$context, composeText);
                break;
            }
            default: {
                // Same order as case 0: confirm, then report TRANSLATION if a callback exists,
                // then share.
                this.$onConfirm.invoke();
                Function1 function1 = this.$onResult;
                if (function1 != null) {
                    function1.invoke(ProcessingMode.TRANSLATION);
                }
                String composeText = AigcImageUtils.composeText(this.$request, this.$text);
                AigcImageUtils.shareTranslatedText(this.$context, composeText);
                break;
            }
        }
        return d8.p_2.a;
    }
}
