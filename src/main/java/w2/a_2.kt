/* androidx.core's Consumer. */
package w2

typealias a_2 = androidx.core.util.Consumer<Any?>
