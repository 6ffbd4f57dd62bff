package text

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope

/** A text with its spans; RecorderLambdas kind 27 saves the text, then the spans. */
class AnnotatedText(val text: String, val spans: List<Any?>)

object TextSavers {
    /** Saves a span list as a plain list of its entries. */
    val spanListSaver: Saver<List<Any?>, Any> = Saver(save = { ArrayList(it) }, restore = { @Suppress("UNCHECKED_CAST") (it as List<Any?>) })

    fun <T, S : Any> save(value: T, saver: Saver<T, S>, scope: SaverScope): Any? = with(saver) { scope.save(value) }
}
