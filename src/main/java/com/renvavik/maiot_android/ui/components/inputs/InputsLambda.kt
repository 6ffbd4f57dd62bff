/*
 * The supporting text of the delete-account password field (AudioScreenLambda's field content,
 * kind 5): the error the state holds, in red, or nothing while it holds none.
 */
package com.renvavik.maiot_android.ui.components.inputs

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color

@Suppress("UNCHECKED_CAST")
class InputsLambda(private val errorState: State<*>, private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val body: @Composable () -> Unit = { (errorState.value as String?)?.let { Text(it, color = Color.Red) } }
        (composableLambdaInstance(-1, true, body) as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
        return Unit
    }
}
