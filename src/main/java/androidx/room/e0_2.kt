package androidx.room

/**
 * An app class R8 parked here (merged, picked by kind). Kind 1 is the speech manager's store of
 * accepted (reviewed) text per segment index, in [a].
 */
class e0_2(@JvmField val kind: Int) {
    @JvmField
    val a: MutableMap<Int, Any?> = java.util.Collections.synchronizedMap(LinkedHashMap())
}
