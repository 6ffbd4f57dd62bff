/*
 * coil's AsyncImage (SingletonAsyncImageKt.AsyncImage-ylYTKUw, a JVM name Kotlin cannot call) in
 * the compiled form runtime.ComposeLambda kind 3 calls: model, description, modifier, the
 * placeholder and error painters and the content scale, with the caller's composer.
 */
package imageloading

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * Rebuilds one AsyncImage call from the flat parameter list of the compiled call, filling null
 * arguments with AsyncImage's usual defaults.
 */
object SingletonAsyncImageKt {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun AsyncImage_ylYTKUw(
        model: Any?, contentDescription: String?, modifier: Modifier?, placeholder: Painter?, error: Painter?, fallback: Painter?,
        onLoading: Any?, onSuccess: Any?, onError: Any?, alignment: Alignment?, contentScale: ContentScale?, alpha: Float,
        colorFilter: ColorFilter?, filterQuality: Int, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        // Nulls fall back as follows: modifier to Modifier, fallback to the error painter,
        // alignment to Center and content scale to Fit. Alpha becomes DefaultAlpha when bit 2048
        // of defaults is set, so defaults = 2048 ignores the alpha passed in.
        val body: @Composable () -> Unit = {
            AsyncImage(
                model = model,
                contentDescription = contentDescription,
                modifier = modifier ?: Modifier,
                placeholder = placeholder,
                error = error,
                fallback = fallback ?: error,
                alignment = alignment ?: Alignment.Center,
                contentScale = contentScale ?: ContentScale.Fit,
                alpha = if (defaults and 2048 != 0) DefaultAlpha else alpha,
                colorFilter = colorFilter,
            )
        }
        // Only bit 0 of changed is handed on, since the other bits describe the original
        // parameters and not this zero-argument body.
        composableLambdaInstance(-1_406_100_201, true, body).invoke(composer, changed and 1)
    }
}
