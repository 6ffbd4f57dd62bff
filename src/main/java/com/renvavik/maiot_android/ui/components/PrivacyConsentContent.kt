/*
 * Provides the body of a privacy-consent prompt as a (Composer, Int) function object. Case 0
 * composes Content: the consent message, then a full-width row with two y6_2.i calls, one bound to
 * each callback. Cases 1 and 2 hand the same two callbacks to jc.a and lc.a instead. Both
 * callbacks are fixed at construction and shared by every case.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.k2_2
import androidx.compose.material3.Text
import androidx.compose.material3.y6_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.d0_2
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.android.gms.internal.mlkit_common.jc
import com.google.android.gms.internal.mlkit_common.lc
import com.google.android.gms.internal.mlkit_vision_barcode.sc
import com.renvavik.maiot_android.R

class PrivacyConsentContent : (Composer, Int) -> Unit {
    @JvmField val caseIndex: Int
    @JvmField val firstContent: () -> Unit
    @JvmField val secondContent: () -> Unit

    /**
     * Always case 0, the in-class Content layout.
     */
    constructor(firstContent: () -> Unit, secondContent: () -> Unit) {
        this.caseIndex = 0
        this.firstContent = firstContent
        this.secondContent = secondContent
    }

    /**
     * Any caseIndex other than 0 and 1 goes to lc.a; the changed argument is not stored.
     */
    constructor(firstContent: () -> Unit, secondContent: () -> Unit, changed: Int, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.firstContent = firstContent
        this.secondContent = secondContent
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (caseIndex) {
            0 -> {
                val content: @Composable () -> Unit = { Content() }
                // Runs the composable body with the composer handed in by the caller.
                @Suppress("UNCHECKED_CAST")
                (content as (Composer, Int) -> Unit).invoke(composer, changed)
            }
            // The incoming changed value is not passed on; d0_2.x(1) goes in its place.
            1 -> composableLambdaInstance(-1, true, @Composable { jc.a(firstContent, secondContent) }).invoke(composer, d0_2.x(1))
            else -> composableLambdaInstance(-1, true, @Composable { lc.a(firstContent, secondContent) }).invoke(composer, d0_2.x(1))
        }
    }

    @androidx.compose.runtime.Composable
    fun Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The message is read from R.string.privacy_consent_message through sc.b.
            Text(sc.b(R.string.privacy_consent_message))


            Row(
                modifier = k2_2.c(Modifier, 1.0f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The two calls differ only in callback and content: firstContent with
                // consentFirstButtonContent, then secondContent with consentSecondButtonContent,
                // placed from the row's start.
                y6_2.i(
                    firstContent, null, false, null, null, null, null, null, null,
                    DisclosureTracker.consentFirstButtonContent, currentComposer, 805306368, 510
                )

                y6_2.i(
                    secondContent, null, false, null, null, null, null, null, null,
                    DisclosureTracker.consentSecondButtonContent, currentComposer, 805306368, 510
                )
            }
        }
    }
}
