// androidx.navigation.NavGraph under its obfuscated name.
package androidx.navigation

typealias r0_2 = NavGraph
