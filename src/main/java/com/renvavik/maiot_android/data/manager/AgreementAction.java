/*
 * Deferred action that, on invoke, passes one fixed value to a one-argument callback. Index 0
 * passes the READING state; every other index passes a legal document value.
 */
package com.renvavik.maiot_android.data.manager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import legal.LegalDocument;

// Passes either the reading state or a legal document's value to the callback.
public final class AgreementAction implements Function0 {
    public final int caseIndex;
    public final Function1 callback;

    public AgreementAction(Function1 callback, int index) {
        this.caseIndex = index;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Index 0 returns inside its case, but every path returns d8.p_2.a. Indexes 1 and 3 both
        // send TERMS, while 2 and any other value, such as 7, send PRIVACY.
        switch (this.caseIndex) {
            case 0:
                this.callback.invoke(ReadingState.READING);
                return d8.p_2.a;
            case 1:
                this.callback.invoke(LegalDocument.TERMS.getValue());
                break;
            case 2:
                this.callback.invoke(LegalDocument.PRIVACY.getValue());
                break;
            case 3:
                this.callback.invoke(LegalDocument.TERMS.getValue());
                break;
            default:
                this.callback.invoke(LegalDocument.PRIVACY.getValue());
                break;
        }
        return d8.p_2.a;
    }
}
