/*
 * Layout pieces in the compiled form ui.components.ComposeLambda calls: a detail row (its label, its
 * value and the row's own content) and the page's top bar (AuthLayouts' TopAppBar, title, back and
 * actions).
 */
package com.renvavik.maiot_android.ui.components.layouts

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppColors

/**
 * JvmStatic makes DetailRow and PageScaffold callable as static methods on Layouts, the shape
 * ComposeLambda calls.
 */
object Layouts {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun DetailRow(label: String?, value: String?, modifier: Modifier?, content: Function2<*, *, *>?, composer: Composer, changed: Int) {
        // The row is built as a lambda, wrapped, then run with changed as given. It is not masked
        // to bit 0 the way DeviceScreenKt's wrappers mask it.
        val body: @Composable () -> Unit = {
            Row((modifier ?: Modifier).fillMaxWidth().padding(vertical = 8.dp)) {
                // weight(1f) gives the label all remaining width, pushing the value and content to
                // the end. A null label shows as empty text.
                Text(label.orEmpty(), Modifier.weight(1f), color = AppColors.TextSecondary)
                if (value != null) Text(value, color = AppColors.TextPrimary)
                // content is treated as a no-argument composable. Nothing checks its parameter
                // types before the call.
                if (content != null) (content as @Composable () -> Unit)()
            }
        }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }

    /**
     * Both untyped slots are cast to the function types TopAppBar takes, and a null slot passes
     * through as null.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun PageScaffold(
        title: String, style: TopBarStyle?, onBack: (() -> Unit)?, navigationIcon: Any?, actions: Any?, showDivider: Boolean,
        containerColor: Long, contentColor: Long, composer: Composer, changed: Int, defaults: Int,
    ) = TopAppBar(
        title, style, onBack, navigationIcon as ((androidx.compose.runtime.Composer, Int) -> Unit)?,
        actions as ((androidx.compose.foundation.layout.j2_2, androidx.compose.runtime.Composer, Int) -> Unit)?, showDivider,
        containerColor, contentColor, composer, changed, defaults,
    )
}
