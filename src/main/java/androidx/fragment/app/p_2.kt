// kotlin.NoWhenBranchMatchedException under its obfuscated name (the no-argument throws that end exhaustive whens).
package androidx.fragment.app

typealias p_2 = NoWhenBranchMatchedException
