// AdapterWrapper.kt (left out of src/, with the imports only they name): the header's other roles and their members. CameraX ImageReaderProxy (c1_2: t, g, close, n, d, s, e, getHeight, getWidth, getSurface, toCameraImage): toCameraImage reads TagBundle's private EMPTY_TAGBUNDLE (o2_2.b) and the delegate x0 is an unidentified CameraX reader the first commit does not hold; gms RemoteCall (w5.h_2: accept) reads play-services-base's private zaa.zaa binder and protected zaa() parcel; appcompat MenuPresenter.Callback (v_2: b, h) and MenuBuilder.Callback (m.h_2: f, k) read ActionMenuPresenter's/ActionMenuView's package-private and protected fields (mCallback, mMenu, mMenuBuilderCallback, mOnMenuItemClickListener); z0_2 (l, m) is an unidentified appcompat interface not in the first commit; the kind-11 constructor builds x1_2, compose animation-core's private anonymous spring Animations; mapPointerInput/reset and kind 22 are PointerInputChangeEventProducer (its package-private PointerInputData, LongSparseArray's private DELETED); kind 23 reads DepthSortedSetKt's private DepthComparator; kind 26 (v5.e_2) and the default kind (lazy.layout.n_2) name unidentified library classes the first commit does not hold.
open class AdapterWrapper : c1_2, w5.h_2, v_2, m.h_2, z0_2, m1_2, t_2, q2_2 {
import android.os.Parcel
import android.util.Size
import android.view.MenuItem
import android.view.Surface
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.q3_2
import androidx.appcompat.widget.z0_2
import androidx.camera.core.impl.b1_2
import androidx.camera.core.impl.c1_2
import androidx.camera.core.impl.o2_2
import androidx.camera.core.impl.x1_2
import androidx.compose.foundation.text.selection.x0
import androidx.compose.ui.platform.u0_2
import java.util.concurrent.Executor
import com.google.android.gms.common.internal.TelemetryData
import m.c0_2
import m.v_2
import z.r0_2
            22 -> delegate = androidx.collection.t_2(null)
            23 -> delegate = k2_2(androidx.compose.ui.node.i_2.b)
            // On API 28 and later the e_2 is built with 15, below that with 16.
            26 -> delegate = if (Build.VERSION.SDK_INT >= 28) v5.e_2(15) else v5.e_2(16)
            else -> delegate = androidx.compose.runtime.collection.e_2(
                arrayOfNulls<androidx.compose.foundation.lazy.layout.n_2>(16)
            )
    /**
     * Kind 11: with a threshold this builds an x1_2; without one it falls back to a kind-9 wrapper
     * from the two-float constructor. Either is held in an AnimationSpecHolder, which c, i, p and
     * q forward to.
     */
    constructor(dampingRatio: Float, stiffness: Float, threshold: androidx.compose.animation.core.s_2?) {
        this.kind = 11
        val animations: Any = if (threshold != null) x1_2(dampingRatio, stiffness, threshold) else AdapterWrapper(dampingRatio, stiffness)
        this.delegate = AnimationSpecHolder(animations)
    }

    /**
     * l and m both ignore their argument and do nothing.
     */
    override fun l(value: Int) {}
    override fun m(value: Int) {}

    /**
     * delegate must be a t_2 map from pointer id to the data stored at the last event for that
     * pointer. Each call reads it to fill every change's previous fields and then rewrites it for
     * the next call, so calls must come in event order.
     */
    open fun mapPointerInput(event: PointerEventData, positionCalculator: androidx.compose.ui.platform.f0_2): x0 {
        val previous = delegate as androidx.collection.t_2
        val pointers = event.pointers as List<*>
        val changes = androidx.collection.t_2(pointers.size)
        val size = pointers.size
        for (i in 0 until size) {
            val pointer = pointers[i] as androidx.compose.ui.input.pointer.x
            val id = pointer.a
            // Looks up id in the map's b and d arrays; a negative result means the pointer has no
            // stored entry.
            val index = u0.a_2.b(previous.b, previous.d, id)
            var found: Any? = null
            if (index >= 0) {
                found = previous.c[index]
                // removed entries are marked with the shared sentinel
                if (found === androidx.collection.u_2.a) {
                    found = null
                }
            }
            val previousData = found as androidx.compose.ui.input.pointer.w_2?
            val previousTime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer with no stored entry reports its own b and d fields as its previous time
            // and position, with previousDown false, so its previous and current values match.
            if (previousData == null) {
                previousTime = pointer.b
                previousPosition = pointer.d
                previousDown = false
            } else {
                previousTime = previousData.a
                previousDown = previousData.c
                // Stored positions go through positionCalculator.D before use, while new pointers
                // use d unconverted.
                previousPosition = positionCalculator.D(previousData.b)
            }
            val pointerId = pointer.a
            changes.c(
                pointerId,
                androidx.compose.ui.input.pointer.v_2(
                    pointerId, pointer.b, pointer.d, pointer.e, pointer.f, previousTime, previousPosition,
                    previousDown, pointer.g, pointer.i, pointer.j, pointer.k
                )
            )
            // The map is updated only after the lookup above, so what is written here serves the
            // next call: pointers that are down are stored with b, c and the down flag, and
            // pointers that are up are removed. Example: a pointer down in event 1 and up in event
            // 2 gets previousDown true in event 2 and has no entry by event 3.
            val down = pointer.e
            if (down) {
                previous.c(id, androidx.compose.ui.input.pointer.w_2(pointer.b, pointer.c, down))
            } else {
                previous.d(id)
            }
        }
        // Returns the changes together with the original event.
        return x0(changes, event)
    }

    open fun reset() {
        delegate as androidx.compose.runtime.z_2
    }

    /**
     * Registers, on the given executor, a ListenerForwarder built from this wrapper and the
     * listener rather than the raw listener.
     */
    override fun t(listener: b1_2?, executor: Executor?) {
        (delegate as x0).t(ListenerForwarder(0, this, listener), executor)
    }

    override fun g() {
        (delegate as x0).g()
    }

    override fun close() {
        (delegate as x0).close()
    }

    override fun n(): Int {
        return (delegate as x0).n()
    }

    override fun d(): r0_2? {
        // d and s both pass the delegate's result through toCameraImage, so a null from the
        // delegate stays null.
        return toCameraImage((delegate as x0).d())
    }

    override fun s(): r0_2? {
        return toCameraImage((delegate as x0).s())
    }

    override fun e(): Int {
        return (delegate as x0).e()
    }

    override fun getHeight(): Int {
        return (delegate as x0).getHeight()
    }

    override fun getWidth(): Int {
        return (delegate as x0).getWidth()
    }

    override fun getSurface(): Surface? {
        return (delegate as x0).getSurface()
    }

    /**
     * Writes the delegate's TelemetryData into a parcel from service.e() and sends it with
     * transaction code 1. The parcel is recycled even if transact throws, and the completion
     * source gets null only after the send returns, so a failure propagates and leaves the
     * completion untouched.
     */
    override fun accept(remoteClient: Any?, completionSource: Any?) {
        val client: com.google.android.gms.common.internal.a_2 = remoteClient as a6.d_2
        val completion = completionSource as q6.k_2?
        val service: com.google.android.gms.internal.mlkit_vision_barcode.a_2 = client.o() as a6.a_2
        val telemetry = delegate as TelemetryData?
        val parcel: Parcel = service.e()
        l6.a_2.c(parcel, telemetry)
        try {
            // one-way call carrying the telemetry data
            service.e.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        completion!!.b(null)
    }

    /**
     * Forwards to the menu view's i0 callback when one is set, and otherwise does nothing.
     */
    override fun f(menu: m.j?) {
        val menuView = delegate as ActionMenuView
        menuView.i0?.f(menu)
    }

    override fun k(menu: m.j?, item: MenuItem?): Boolean {
        val listener = (delegate as ActionMenuView).n0
        if (listener != null) {
            val iterator = (listener as q3_2).a.u0.b.iterator()
            if (iterator.hasNext()) {
                throw u0_2.h(iterator)
            }
        }
        // Reached only when there is no n0 listener or the iterated collection is empty.
        return false
    }

    override fun b(menu: m.j?, allMenusAreClosing: Boolean) {
        // For a c0_2 menu, c(false) is called on menu.z.k() before the presenter's callback, so it
        // runs even when no callback is set.
        if (menu is c0_2) {
            menu.z.k().c(false)
        }
        val presenter = delegate as androidx.appcompat.widget.m_2
        val callback = presenter.e
        callback?.b(menu, allMenusAreClosing)
    }

    override fun h(menu: m.j?): Boolean {
        val presenter = delegate as androidx.appcompat.widget.m_2
        // The presenter's own menu c is never passed on. Any other menu must be a c0_2 with a
        // non-null A, or this throws before the callback is asked.
        if (menu === presenter.c) {
            return false
        }
        (menu as c0_2).A!!
        val callback = presenter.e
        // Without a callback the answer is false.
        return callback?.h(menu) ?: false
    }

        @JvmStatic
        fun toCameraImage(image: r0_2?): z.c1_2? {
            // Null in, null out. Otherwise the image is wrapped with a Size from its width and
            // height, plus data built from the shared o2_2.b tag bundle and image.M().b().
            if (image == null) {
                return null
            }
            val tagBundle = o2_2.b
            return z.c1_2(image, Size(image.width, image.height), e0.c_2(m0.h_2(null, tagBundle, image.M().b())))
        }

