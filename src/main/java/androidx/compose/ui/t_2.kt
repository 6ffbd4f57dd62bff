/* Modifier.Node. */
package androidx.compose.ui

/**
 * Same class as Modifier.Node, so subclasses and instances carry over unchanged.
 */
typealias t_2 = Modifier.Node
