// ActivityResultContract under its obfuscated name (the contract a launcher is registered with).
package androidx.fragment.app

typealias b0_2 = androidx.activity.result.contract.ActivityResultContract<Any?, Any?>
