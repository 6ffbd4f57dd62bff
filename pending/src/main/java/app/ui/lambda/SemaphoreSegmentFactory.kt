// SemaphoreSegmentFactory.kt waits whole: the segment it creates is kotlinx-coroutines' package-private SemaphoreSegment (PermitSegment), made through SemaphoreKt's file-private createSegment.
/*
 * Builds a PermitSegment from a Number id and a previous segment that may be null, always passing
 * 0 as the third argument; INSTANCE is a shared two-argument callable reference naming
 * SemaphoreSegments.createSegment.
 */
package app.ui.lambda

import kotlin.jvm.internal.FunctionReferenceImpl

class SemaphoreSegmentFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // toLong truncates fractional ids.
        val id = (p1 as Number).toLong()
        val previous = p2 as PermitSegment?
        val segmentSize = SemaphoreSegments.segmentSize
        return PermitSegment(id, previous, 0)
    }

    companion object {
        @JvmField
        val INSTANCE = SemaphoreSegmentFactory(2, SemaphoreSegments::class.java, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1)
    }
}
