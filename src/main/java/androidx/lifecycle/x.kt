// androidx.lifecycle.LifecycleOwner under its obfuscated name.
package androidx.lifecycle

typealias x = LifecycleOwner
