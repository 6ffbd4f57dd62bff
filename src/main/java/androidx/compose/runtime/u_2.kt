/*
 * ComposerImpl (internal) as Composer, with its members under the names R8 gave them, each handing
 * on to the Composer member it stands for. Kotlin callers outside this package import the members.
 */
@file:JvmName("ComposerShims")
@file:OptIn(InternalComposeApi::class)

package androidx.compose.runtime

typealias u_2 = Composer

/** inserting */
val Composer.S: Boolean get() = inserting

/** skipping */
fun Composer.B(): Boolean = skipping

/** compositeKeyHashCode */
val Composer.T: Long get() = compositeKeyHashCode

/** shouldExecute(parametersChanged, flags); R8 put the int first. */
fun Composer.P(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

/** skipToGroupEnd() */
fun Composer.S() = skipToGroupEnd()

/** rememberedValue() */
fun Composer.M(): Any? = rememberedValue()

/** updateRememberedValue(value) */
fun Composer.j0(value: Any?) = updateRememberedValue(value)

/** changed(Any?) */
fun Composer.f(value: Any?): Boolean = changed(value)

/** changedInstance(Any?) */
fun Composer.h(value: Any?): Boolean = changedInstance(value)

/** changed(Boolean) */
fun Composer.g(value: Boolean): Boolean = changed(value)

/** changed(Int) */
fun Composer.d(value: Int): Boolean = changed(value)

/** consume(local) */
fun <T> Composer.j(local: CompositionLocal<T>): T = consume(local)

/** currentCompositionLocalMap */
fun Composer.l(): CompositionLocalMap = currentCompositionLocalMap

/** startReusableNode() */
fun Composer.c0() = startReusableNode()

/** createNode(factory) */
fun <T> Composer.k(factory: () -> T) = createNode(factory)

/** useNode() */
fun Composer.m0() = useNode()

/** ComposerImpl's private end(isNode): endNode() for a node, endReplaceGroup() for a group. */
fun Composer.q(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** startReplaceGroup(key) */
fun Composer.Y(key: Int) = startReplaceGroup(key)

/** startReplaceableGroup(key) */
@Suppress("DEPRECATION")
fun Composer.Z(key: Int) = startReplaceableGroup(key)

/** startRestartGroup(key) */
fun Composer.a0(key: Int): Composer = startRestartGroup(key)

/** endRestartGroup() */
fun Composer.s(): ScopeUpdateScope? = endRestartGroup()

/** The restart block, written as RecomposeScopeImpl's field was: updateScope(block). Write-only. */
var ScopeUpdateScope.d: (Composer, Int) -> Unit
    @Deprecated("write-only: ScopeUpdateScope has no getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("ScopeUpdateScope.d is write-only")
    set(block) = updateScope(block)

/** startDefaults() */
fun Composer.U() = startDefaults()

/** defaultsInvalid */
fun Composer.z(): Boolean = defaultsInvalid

/** endDefaults() */
fun Composer.r() = endDefaults()

/** Updater(composer).set(value, block), which Java's d0_2.u cannot name (value class). */
fun <T, V> updaterSet(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)
