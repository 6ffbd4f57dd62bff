/*
 * Pairs an optional span style and paragraph style as a value type whose equality, hash and text
 * form come from both fields; the no-argument constructor leaves the span style null and builds a
 * default Sentence.
 */
package ui.text.style

import androidx.compose.ui.text.PlatformParagraphStyle as Sentence
import androidx.compose.ui.text.PlatformSpanStyle as SessionResult

class PlatformTextStyle
constructor(val spanStyle: SessionResult?, val paragraphStyle: Sentence?) {
    constructor() : this(null, Sentence())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformTextStyle) return false
        @Suppress("SyntheticAccessor") if (paragraphStyle != other.paragraphStyle) return false
        @Suppress("SyntheticAccessor") if (spanStyle != other.spanStyle) return false
        return true
    }

    override fun hashCode(): Int {
        val spanStyleHash = spanStyle?.hashCode() ?: 0
        val paragraphStyleHash = paragraphStyle?.hashCode() ?: 0
        // A null field counts as 0, so an instance with both fields null hashes to 0.
        return 31 * spanStyleHash + paragraphStyleHash
    }

    override fun toString(): String {
        return "PlatformTextStyle(spanStyle=$spanStyle, paragraphSyle=$paragraphStyle)"
    }
}
