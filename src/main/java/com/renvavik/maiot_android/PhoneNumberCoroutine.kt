/*
 * Wraps one call to PhoneNumberManager.INSTANCE.updatePhoneNumber as a two-argument suspend
 * lambda, passing the stored phone number and null for the two other arguments. The first run
 * starts the update. If the update suspends, the later resume only passes the result to tc.b and
 * finishes. The update's own return value is never used: both paths end with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.renvavik.maiot_android

import com.google.android.gms.internal.mlkit_common.tc
import com.renvavik.maiot_android.data.manager.PhoneNumberManager

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class PhoneNumberCoroutine(
    private val phoneNumber: String,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The copy keeps phoneNumber, so each started coroutine updates the same number.
        return PhoneNumberCoroutine(phoneNumber, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as Continuation<*>) as PhoneNumberCoroutine).invokeSuspend(Result.success<Any?>(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            tc.b(result.value)
        } else {
            tc.b(result.value)
            val manager = PhoneNumberManager.INSTANCE
            val number = phoneNumber
            // Set before the call, so a resume lands in the label 1 branch instead of repeating
            // the update.
            this.label = 1
            if (manager.updatePhoneNumber(number, null, null, this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
