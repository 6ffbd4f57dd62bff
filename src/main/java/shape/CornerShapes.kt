/* Rounded-corner shapes by corner size in dp, under the package ui.components.ComposeLambda's dialog card names (shapes.CornerShapes). */
package shape

object CornerShapes {
    fun rounded(size: Float) = shapes.CornerShapes.rounded(size)
}
