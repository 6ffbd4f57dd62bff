/* MutableScatterSet, as the Recomposer write-observer copy in runtime.j2_2 kind 0 casts it. */
package androidx.collection

typealias n0_2 = MutableScatterSet<Any?>
