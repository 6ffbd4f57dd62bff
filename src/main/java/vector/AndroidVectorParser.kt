/*
 * Reads float attributes from an XML resource parser's typed arrays and merges, by bitwise OR,
 * every configuration flag those arrays report into one mask. The caller gets that mask as the set
 * of changes the values depend on. Equality and hashing rest only on the parser and that mask.
 */
package vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import androidx.compose.ui.graphics.vector.PathParser
import androidx.core.content.res.TypedArrayUtils as AttributeChecker
import org.xmlpull.v1.XmlPullParser

class AndroidVectorParser(parser: XmlResourceParser) {
    val parser: XmlPullParser = parser

    /**
     * Starts at 0 and only grows: OR-ing 0x1 then 0x4 gives 0x5, and OR-ing 0x4 again leaves it at
     * 0x5.
     */
    var configChanges: Int = 0

    // The path parser, which holds a 64-element float array.
    val buffer = PathParser()

    /**
     * Returns the float at [index] when the parser has [attrName], else [default],
     * and records the array's changing configurations.
     */
    fun readFloat(a: TypedArray, attrName: String, index: Int, default: Float): Float {
        val hasAttr = AttributeChecker.hasAttribute(parser, attrName)
        val value = if (hasAttr) a.getFloat(index, default) else default
        // Runs whether or not the attribute was present, so the mask covers every array that was
        // read.
        addConfigChanges(a.getChangingConfigurations())
        return value
    }

    /**
     * Merges [changingConfigurations] into [configChanges].
     */
    fun addConfigChanges(changingConfigurations: Int) {
        configChanges = configChanges or changingConfigurations
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AndroidVectorParser) {
            return false
        }
        if (parser != other.parser) {
            return false
        }
        return configChanges == other.configChanges
    }

    override fun hashCode(): Int {
        // buffer is left out, matching equals.
        return parser.hashCode() * 31 + configChanges.hashCode()
    }

    override fun toString(): String {
        return "AndroidVectorParser(xmlParser=$parser, config=$configChanges)"
    }
}
