/*
 * Ends a list builder started with zc.c(): the compiled buildList's build(), called as
 * builder.build(). The builder is read-only afterwards.
 */
@file:JvmName("ListBuilderBuild")

package com.google.android.gms.internal.mlkit_common

fun <E> MutableList<E>.build(): List<E> = zc.build(this)
