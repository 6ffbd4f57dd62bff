// androidx.lifecycle.ViewModel under its obfuscated name.
package androidx.lifecycle

typealias x0 = ViewModel
