/*
 * Kotlin's list builder (the body of a compiled buildList { }) under the name the open delegate
 * calls it by. c() starts the builder; build() (see ListBuilderBuild.kt) ends it. Java, because
 * the stdlib functions are @PublishedApi internal. The only caller collects trigger names, and
 * Kotlin can't infer an element type for a call without arguments, so c() is typed for String.
 */
package com.google.android.gms.internal.mlkit_common;

import java.util.List;

public final class zc {
    private zc() {
    }

    public static List<String> c() {
        return kotlin.collections.CollectionsKt.createListBuilder();
    }

    public static <E> List<E> build(List<E> builder) {
        return kotlin.collections.CollectionsKt.build(builder);
    }

    /** listOf(element). */
    public static <E> List<E> e(E element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    /** listOf(vararg). */
    @SafeVarargs
    public static <E> List<E> f(E... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }

    /** arrayListOf(elements) */
    @SafeVarargs
    public static <E> java.util.ArrayList<E> a(E... elements) {
        return kotlin.collections.CollectionsKt.arrayListOf(elements);
    }
}
