// androidx.compose.ui.geometry.Size's static members under their obfuscated name: c = minDimension of a packed Size.
package i1

import androidx.compose.ui.geometry.Size

object e_2 {
    @JvmStatic
    fun c(packedSize: Long): Float = Size(packedSize).minDimension
}
