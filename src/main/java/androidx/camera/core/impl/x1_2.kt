// androidx.compose.ui.graphics.vector.PathBuilder under this merged obfuscated name: f = moveTo, e = lineTo, d = horizontalLineToRelative, h = verticalLineToRelative, a() = close, a = nodes.
package androidx.camera.core.impl

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

typealias x1_2 = PathBuilder

fun PathBuilder.f(x: Float, y: Float): PathBuilder = moveTo(x, y)

fun PathBuilder.e(x: Float, y: Float): PathBuilder = lineTo(x, y)

fun PathBuilder.d(dx: Float): PathBuilder = horizontalLineToRelative(dx)

fun PathBuilder.h(dy: Float): PathBuilder = verticalLineToRelative(dy)

fun PathBuilder.a(): PathBuilder = close()

val PathBuilder.a: List<PathNode>
    get() = nodes
