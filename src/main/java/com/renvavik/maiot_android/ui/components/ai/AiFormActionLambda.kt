/*
 * Implements a no-argument action whose behaviour is chosen by kind. Kind 0 reacts to a request
 * built from a context, a string and two callbacks. Any other kind returns whether four form
 * states hold acceptable values. The four untyped slots are cast on entry, so each kind needs
 * arguments of matching types.
 */
package com.renvavik.maiot_android.ui.components.ai

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.o1_2
import androidx.compose.runtime.v3_2
import v8.a
import androidx.compose.runtime.getValue
import com.renvavik.maiot_android.utils.PasswordValidity
import com.renvavik.maiot_android.utils.PasswordValidator

class AiFormActionLambda(
    val flag: Boolean,
    val primary: Any,
    val secondary: Any,
    val tertiary: Any,
    val quaternary: Any,
    val kind: Int,
) : Function0<Any> {
  /**
   * Kind 0 always returns Unit and the other kind returns a Boolean; the Any return type lets one
   * invoke serve both.
   */
  override fun invoke(): Any {
    when (kind) {
      0 -> {
        val context = primary as Context
        val s = secondary as String
        val function = tertiary as Function0<*>
        val fallback = quaternary as Function0<*>
        // A false flag shows only the too-short toast. Otherwise v8.g_2.y(s) decides whether
        // function or fallback runs, and exactly one of them does.
        if (!flag) {
          Toast.makeText(
                  context,
                  context.getString(com.renvavik.maiot_android.R.string.ai_content_too_short),
                  0)
              .show()
        } else if (!v8.g_2.y(s)) function.invoke() else fallback.invoke()
        return kotlin.Unit
      }
      else -> {
        val accountState: v3_2<*> = primary as o1_2<*>
        val codeState: v3_2<*> = secondary as o1_2<*>
        val passwordState: v3_2<*> = tertiary as o1_2<*>
        val confirmState: v3_2<*> = quaternary as o1_2<*>
        val validationSet = PasswordValidator.validationSet
        val value = accountState.getValue() as String
        // Account is checked by the validator when flag is set, otherwise as an e-mail address
        return if ((if (flag) PasswordValidator.isValidPhone(value) else v8.f_2("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$").a(value)) &&
            (codeState.getValue() as String).length == 6) {
          val password = passwordState.getValue() as String
          // The password must come back VALID from PasswordValidator and must match the
          // confirmation text exactly, including case.
          PasswordValidator.validatePassword(password) ==
              PasswordValidity.VALID &&
              (confirmState.getValue() as String) == (passwordState.getValue() as String)
        } else false
      }
    }
  }
}
