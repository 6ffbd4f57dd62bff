// androidx.lifecycle.AndroidViewModel under its obfuscated name.
package androidx.lifecycle

typealias a_2 = AndroidViewModel
