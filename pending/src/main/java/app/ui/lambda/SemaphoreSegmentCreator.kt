// SemaphoreSegmentCreator.kt waits whole: PermitSegment is kotlinx-coroutines' SemaphoreSegment, a package-private class whose createSegment is file-private in SemaphoreKt.
/*
 * Serves, through INSTANCE, as a two-argument callable reference to
 * SemaphoreSegments.createSegment: it turns a Number id into a Long and returns a new
 * PermitSegment linked to the given, possibly null, previous segment with 0 as third argument.
 */
package app.ui.lambda

import kotlin.jvm.internal.FunctionReferenceImpl

class SemaphoreSegmentCreator(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val id = (p1 as Number).toLong()
        val previous = p2 as PermitSegment?
        val segmentSize = SemaphoreSegments.segmentSize
        return PermitSegment(id, previous, 0)
    }

    companion object {
        @JvmField
        val INSTANCE = SemaphoreSegmentCreator(2, SemaphoreSegments::class.java, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1)
    }
}
