/*
 * Serves two roles depending on the constructor: an observable value with registered observers, or
 * a matcher for items of two lists. In the observable form, c is the lock, e maps each observer to
 * its wrapper, f holds the same wrappers for iteration, and d holds the current value that all
 * wrappers share. In the list form, d and e are the old and new lists and a is an index offset.
 */
package androidx.camera.core.impl

import androidx.compose.runtime.collection.e_2
import androidx.compose.ui.node.j1_2
import androidx.compose.ui.s_2
import androidx.compose.ui.t_2
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

class k1_2 : n1_2 {
    @JvmField val f: Any
    @JvmField var c: Any
    @JvmField var a: Int
    @JvmField var d: Any
    @JvmField var e: Any
    @JvmField var b: Boolean

    /**
     * The value o is held in one AtomicReference that is handed to every wrapper, so all wrappers
     * read the same current value.
     */
    constructor(o: Any?) {
        c = Any()
        a = 0
        b = false
        e = HashMap<m1_2, l2_2>()
        f = CopyOnWriteArraySet<l2_2>()
        d = AtomicReference(o)
    }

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

    /**
     * Registering the same observer again replaces its wrapper: the old wrapper's c flag is set to
     * false and it is removed from f before the new one is added. a(0) is called after the lock is
     * released.
     */
    override fun m(executor: Executor, observer: m1_2) {
        var observerWrapper: l2_2
        synchronized(c) {
            val remove = (e as HashMap<m1_2, l2_2>).remove(observer)
            if (remove != null) {
                remove.c.set(false)
                (f as CopyOnWriteArraySet<l2_2>).remove(remove)
            }
            observerWrapper = l2_2(d as AtomicReference<Any?>, executor, observer)
            (e as HashMap<m1_2, l2_2>)[observer] = observerWrapper
            (f as CopyOnWriteArraySet<l2_2>).add(observerWrapper)
        }
        observerWrapper.a(0)
    }

    /**
     * Unregistering an unknown observer does nothing; a known one has its wrapper's flag cleared
     * and is dropped from both collections.
     */
    override fun a(observer: m1_2) {
        synchronized(c) {
            val remove = (e as HashMap<m1_2, l2_2>).remove(observer)
            if (remove != null) {
                remove.c.set(false)
                (f as CopyOnWriteArraySet<l2_2>).remove(remove)
            }
        }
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
