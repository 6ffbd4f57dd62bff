/* Guava's ImmutableList.Builder; a(element) = add. */
package com.google.common.collect

typealias j0_2<E> = ImmutableList.Builder<E>

/**
 * Guava's add returns the same builder, so these calls can be chained.
 */
fun <E : Any> ImmutableList.Builder<E>.a(element: E): ImmutableList.Builder<E> = add(element)
