// Interaction and PressInteraction (o_2 = Cancel, p_2 = Press, q_2 = Release, r_2 = PressInteraction) under their obfuscated names.
package androidx.compose.foundation.interaction

typealias k_2 = Interaction

typealias o_2 = PressInteraction.Cancel

typealias p_2 = PressInteraction.Press

typealias q_2 = PressInteraction.Release

typealias r_2 = PressInteraction
