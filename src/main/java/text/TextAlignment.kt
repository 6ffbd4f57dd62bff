/* TextAlign of its value (1 Left … 6 End), as ui.components.ComposeLambda's dialog text calls it. */
package text

fun TextAlignment(value: Int) = h2.k_2(value)
