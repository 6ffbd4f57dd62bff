/* PathNode.Close under its obfuscated name; c = the instance. */
package androidx.compose.ui.graphics.vector

object k_2 {
    val c: PathNode = PathNode.Close
}
