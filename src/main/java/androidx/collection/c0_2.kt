/* androidx.collection's MutableLongList; a = content, b = _size (@PublishedApi, public in the bytecode). */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package androidx.collection

typealias c0_2 = MutableLongList

var MutableLongList.a: LongArray
    get() = content
    set(value) { content = value }

var MutableLongList.b: Int
    get() = _size
    set(value) { _size = value }
