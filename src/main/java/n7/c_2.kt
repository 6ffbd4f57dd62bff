/*
 * An item whose text a row's click hands on (RecorderItemClickLambda reads it as a); its other
 * members are nowhere in the tree.
 */
package n7

class c_2(@JvmField val a: String)
