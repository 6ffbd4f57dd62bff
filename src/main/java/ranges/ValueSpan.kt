/*
 * A span with a start and an end, as camera/core/impl/o1_2's last comparator reads it: both bounds
 * come back untyped and are read as numbers. Written from that call form only.
 */
package ranges

interface ValueSpan {
    fun start(): Any?
    fun end(): Any?
}
