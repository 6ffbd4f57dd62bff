// androidx.navigation.NavGraphBuilder under its obfuscated name.
package androidx.navigation

typealias s0_2 = NavGraphBuilder
