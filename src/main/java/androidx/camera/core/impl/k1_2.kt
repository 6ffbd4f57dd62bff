/*
 * Serves two roles depending on the constructor: an observable value with registered observers, or
 * a matcher for items of two lists. In the observable form, c is the lock, e maps each observer to
 * its wrapper, f holds the same wrappers for iteration, and d holds the current value that all
 * wrappers share. In the list form, d and e are the old and new lists and a is an index offset.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package androidx.camera.core.impl

import androidx.compose.runtime.collection.e_2
import androidx.compose.runtime.collection.a
import androidx.compose.ui.node.j1_2
import androidx.compose.ui.s_2
import androidx.compose.ui.t_2
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

class k1_2 {
    @JvmField val f: Any
    @JvmField var c: Any
    @JvmField var a: Int
    @JvmField var d: Any
    @JvmField var e: Any
    @JvmField var b: Boolean

    // The StateObservable form (the constructor taking the value, addObserver m and removeObserver
    // a, and the Observable supertype n1_2) waits in pending/: its wrapper is CameraX's
    // package-private StateObservable.ObserverWrapper.

    constructor(
        f: j1_2,
        c: t_2,
        a: Int,
        d: e_2<*>,
        e: e_2<*>,
        b: Boolean
    ) {
        this.f = f
        this.c = c
        this.a = a
        this.d = d
        this.e = e
        this.b = b
    }

    // Items match when they are equal or of the same class
    fun b(oldItemIndex: Int, newItemIndex: Int): Boolean {
        // Both indices are shifted by offset a; for example, offset 2 and oldItemIndex 0 read
        // d.a[2].
        val oldItems = d as e_2<*>
        val offset = a
        val oldItem = oldItems.a[oldItemIndex + offset] as s_2
        val newItem = (e as e_2<*>).a[offset + newItemIndex] as s_2
        return oldItem == newItem || oldItem.javaClass == newItem.javaClass
    }
}
