// kotlin.random.Random under its obfuscated name: b = Random.Default, c = nextInt(from, until).
package q8

import kotlin.random.Random

typealias e_2 = Random

val Random.Default.b: Random
    get() = Random.Default

fun Random.c(from: Int, until: Int): Int = nextInt(from, until)
