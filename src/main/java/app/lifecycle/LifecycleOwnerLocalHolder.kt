/*
 * Resolves the composition local for the lifecycle owner once, on first use of the object. It
 * loads the Compose UI platform class through the class loader of LifecycleOwner and calls its
 * static getter reflectively, so this code links against no such symbol at compile time.
 */
package app.lifecycle

import androidx.compose.runtime.d2_2
import androidx.compose.runtime.w3_2
import androidx.lifecycle.LifecycleOwner
import kotlin.Deprecated as Excluded
import defaults.DefaultLocalFactory

/**
 * Hosts the composition local for the lifecycle owner, obtained via reflection.
 *
 * @property lifecycleOwnerProvider The composition local returned by
 *   `AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()`. Falls back to a fresh `w3_2`
 *   when the getter is marked with [Excluded], cannot be reached, or returns another type.
 */
object LifecycleOwnerLocalHolder {
    val lifecycleOwnerProvider: d2_2<LifecycleOwner?> = run {
        // runCatching turns every failure into null: a null class loader hitting `!!`, a missing
        // class or method, or an exception from the invocation.
        val provider = runCatching {
            val source = LifecycleOwner::class.java.classLoader!!
            val clazz = source.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            val method = clazz.getMethod("getLocalLifecycleOwner")
            if (method.annotations.any { annotation -> annotation is Excluded }) {
                null
            } else {
                // The getter is a top-level function and therefore static, so it is invoked with a
                // null receiver. A result of another type becomes null through `as?`.
                method.invoke(null) as? d2_2<LifecycleOwner?>
            }
        }.getOrNull()
        provider ?: DefaultLocalFactory(2).let(::w3_2)
    }
}
