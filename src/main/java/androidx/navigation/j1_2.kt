// androidx.navigation.Navigator under its obfuscated name.
package androidx.navigation

typealias j1_2<T> = Navigator<T>
