/*
 * Implements a three-argument function whose behaviour is chosen by kind. Kind 0 passes the
 * composer from the second argument and 0 to content. Any other kind sets up a node around a call
 * to content. The arguments arrive untyped and are cast on entry, so callers must pass the types
 * each branch expects or a ClassCastException is thrown.
 */
package com.renvavik.maiot_android.ui.components.ai

import androidx.compose.animation.j0_2
import androidx.compose.runtime.P
import androidx.compose.runtime.T
import androidx.compose.runtime.l
import androidx.compose.runtime.c0
import androidx.compose.runtime.S
import androidx.compose.runtime.k
import androidx.compose.runtime.m0
import androidx.compose.runtime.M
import androidx.compose.runtime.q
import androidx.compose.foundation.layout.a0_2
import androidx.compose.foundation.layout.d0_2
import androidx.compose.foundation.layout.e0_2
import androidx.compose.foundation.layout.k2_2

class AiCardContentLambda(
    val `content`: f1.q_2,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    when (kind) {
      0 -> {
        val scope = p1 as j0_2
        val composer = p2 as androidx.compose.runtime.n_2
        val integer = 0
        content.invoke(composer, integer)
        return kotlin.Unit
      }
      else -> {
        val scope = p1 as d0_2
        val composer = p2 as androidx.compose.runtime.n_2
        val intValue = p3 as Int
        // Only bits 1 and 16 of p3 matter here. A value of 16 makes changed false, while 0, 1 or
        // 17 make it true.
        val changed = (intValue and 17) != 16
        val flags = intValue and 1
        val composerImpl = composer as androidx.compose.runtime.u_2
        // Everything up to q(true) runs only when P accepts flags and changed. Otherwise S() is
        // called and content is never invoked.
        if (composerImpl.P(flags, changed)) {
          val modifier = androidx.compose.foundation.layout.c_2.o(k2_2.c(androidx.compose.ui.r_2.a, 1.0f), 24)
          val measurePolicy = a0_2.a(androidx.compose.foundation.layout.k_2.c, androidx.compose.ui.d_2.m,
              composerImpl, 0)
          val hashCode = java.lang.Long.hashCode(composerImpl.T)
          val static = composerImpl.l()
          val materialized = androidx.compose.ui.a_2.c(composerImpl, modifier)
          val factory = androidx.compose.ui.node.m_2.b
          composerImpl.c0()
          if (composerImpl.S) composerImpl.k(factory)
          else {
            composerImpl.m0()
          }
          androidx.compose.runtime.d0_2.u(composerImpl, measurePolicy, androidx.compose.ui.node.m_2.f)
          androidx.compose.runtime.d0_2.u(composerImpl, static, androidx.compose.ui.node.m_2.e)
          val setHash = androidx.compose.ui.node.m_2.g
          // The hash taken from T is passed on only when S is set or M() differs from it, so an
          // equal value is not written again.
          if (composerImpl.S || composerImpl.M() != hashCode) {
            a0.n_2.u(hashCode, composerImpl, hashCode, setHash)
          }
          androidx.compose.runtime.d0_2.u(composerImpl, materialized, androidx.compose.ui.node.m_2.d)
          // content runs after c0 and the measurePolicy, static and hash writes, and before
          // q(true); keep this order when editing.
          content.invoke(e0_2.a, composerImpl, 6)
          composerImpl.q(true)
        } else composerImpl.S()
        return kotlin.Unit
      }
    }
  }
}
