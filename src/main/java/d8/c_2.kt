// kotlin.Function under its obfuscated name.
package d8

typealias c_2<R> = Function<R>
