// Branches of androidx/compose/runtime/j2_2.kt left out of src/main/java (the rest of the file is back there), kept verbatim.
package androidx.compose.runtime


import activity.CallbackCancellation
import activity.CallbackRegistration
import android.graphics.Typeface
import androidx.collection.m0_2
import androidx.collection.v_2
import backcallback.BackCallbackHolder
import backhandler.BackHandlerRegistrar
import app.adapter.BleScanCallbacks
import com.google.android.gms.internal.mlkit_common.b1_2
import com.google.android.gms.internal.mlkit_common.rc
import com.google.android.gms.internal.mlkit_common.z0_2
import com.google.android.gms.internal.mlkit_vision_barcode.i1_2
import events.EventDispatcher
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import app.coroutines.BarcodeScanner
import typeface.PlatformTypefaces

// j2_2 kind 1, left out: needs Recomposer's private stateLock, closeCause and _state (the close-cause handler of Recomposer.effectJob).
            1 -> {
                // Branch 1 treats c as a captured throwable and p as a second, call-time
                // throwable.
                val error = b as r2_2
                val j = c as Throwable?
                val castOrNull = p as Throwable?
                synchronized(error.b) {
                    // rc.a is called only when both throwables exist. A CancellationException in p
                    // is mapped to null here, so it is never passed on. For example, if p is a
                    // CancellationException, rc.a is skipped but d and the state are still
                    // updated.
                    if (j != null && castOrNull != null) {
                        if (castOrNull is CancellationException) {
                            null
                        } else {
                            castOrNull
                        }?.let { rc.a(j, it) }
                    }
                    // d is set to c even when c is null, so a later reader can tell that no
                    // throwable was captured.
                    error.d = j
                    error.t.k(null, l2_2.ShutDown)
                }
                Unit
            }
// j2_2 kind 2, left out: needs FontFamilyResolverImpl's private fontListFontFamilyTypefaceAdapter/platformFamilyTypefaceAdapter/createDefaultTypeface and AsyncTypefaceCache's private resultCache/permanentCache/cacheLock (FontListFontFamilyTypefaceAdapter.resolve).
            2 -> {
                // Branch 2 resolves the font request c through resolver b. p is the completion
                // callback, and it is only used if the asynchronous loader is built. When the
                // family is not an m_2, result stays null and the platform typeface path further
                // down handles the request.
                val resolver = b as androidx.compose.ui.text.font.k_2
                val request = c as androidx.compose.ui.text.font.c0_2
                val onAsyncCompletion = p as Function1<Any?, Unit>
                val asyncAdapter = resolver.d
                val platformLoader = resolver.a
                val fallback = resolver.f
                val family = request.a
                var result: Any?
                if (family !is androidx.compose.ui.text.font.m_2) {
                    result = null
                } else {
                    var fonts: List<*> = family.d
                    val weight = request.b
                    val style = request.c
                    // A font is kept in this first pass when its weight equals the requested
                    // weight and its style the requested style. If nothing is kept, the
                    // nearest-weight search below runs.
                    var matching = ArrayList<Any?>(fonts.size)
                    for (i in 0 until fonts.size) {
                        val font = fonts[i]
                        if ((font as androidx.compose.ui.text.font.z_2).a == weight && font.style == style) {
                            matching.add(font)
                        }
                    }
                    if (matching.isEmpty()) {
                        // No exact match: narrow to the requested style, then pick the closest available weight.
                        val sameStyle = ArrayList<Any?>(fonts.size)
                        // sameStyle collects the fonts of the requested style. fonts is replaced
                        // only when sameStyle is non-empty, so this step never empties the search
                        // set.
                        for (i in 0 until fonts.size) {
                            val font = fonts[i]
                            if ((font as androidx.compose.ui.text.font.z_2).style == style) {
                                sameStyle.add(font)
                            }
                        }
                        if (!sameStyle.isEmpty()) {
                            fonts = sameStyle
                        }
                        // The search splits three ways on compareToNormal and on the comparison
                        // with u_2.c: lighter than u_2.b, heavier than u_2.c, or in between. Each
                        // way finds the closest weight below and the closest weight above, then
                        // differs in which one it prefers.
                        val compareToNormal = weight.a(androidx.compose.ui.text.font.u_2.b)
                        val weightValue = weight.a
                        if (compareToNormal < 0) {
                            var below: androidx.compose.ui.text.font.u_2? = null
                            var above: androidx.compose.ui.text.font.u_2? = null
                            // below ends as the heaviest weight lighter than the target and above
                            // as the lightest weight that is heavier. An exact weight sets both
                            // and stops the loop. For example, with a target of 300 and fonts at
                            // 100, 500 and 700, below is 100 and above is 500.
                            for (i in 0 until fonts.size) {
                                val candidate = (fonts[i] as androidx.compose.ui.text.font.z_2).a
                                val candidateValue = candidate.a
                                if (candidateValue < weightValue) {
                                    if (below == null || candidateValue > below.a) {
                                        below = candidate
                                    }
                                } else {
                                    if (candidateValue <= weightValue) {
                                        below = candidate
                                        above = below
                                        break
                                    }
                                    if (above == null || candidateValue < above.a) {
                                        above = candidate
                                    }
                                }
                            }
                            // The lighter side wins in this branch, and above is used only when
                            // nothing lighter exists. With target 300 and fonts at 500 and 700,
                            // below is null, so 500 is chosen.
                            if (below == null) {
                                below = above
                            }
                            // Every font carrying the chosen weight is collected. When fonts is
                            // empty, the chosen weight stays null, matching ends empty, and the
                            // fallback typeface is used.
                            matching = ArrayList(fonts.size)
                            for (i in 0 until fonts.size) {
                                val font = fonts[i]
                                if ((font as androidx.compose.ui.text.font.z_2).a == below) {
                                    matching.add(font)
                                }
                            }
                        } else {
                            val bold = androidx.compose.ui.text.font.u_2.c
                            // For weights heavier than u_2.c, the heavier side wins. With target
                            // 800 and fonts at 400, 700 and 900, the choice is 900. With only 400
                            // and 700, above is null and 700 is chosen.
                            if (weight.a(bold) > 0) {
                                var below: androidx.compose.ui.text.font.u_2? = null
                                var above: androidx.compose.ui.text.font.u_2? = null
                                for (i in 0 until fonts.size) {
                                    val candidate = (fonts[i] as androidx.compose.ui.text.font.z_2).a
                                    val candidateValue = candidate.a
                                    if (candidateValue < weightValue) {
                                        if (below == null || candidateValue > below.a) {
                                            below = candidate
                                        }
                                    } else {
                                        if (candidateValue <= weightValue) {
                                            below = candidate
                                            above = below
                                            break
                                        }
                                        if (above == null || candidateValue < above.a) {
                                            above = candidate
                                        }
                                    }
                                }
                                if (above != null) {
                                    below = above
                                }
                                matching = ArrayList(fonts.size)
                                for (i in 0 until fonts.size) {
                                    val font = fonts[i]
                                    if ((font as androidx.compose.ui.text.font.z_2).a == below) {
                                        matching.add(font)
                                    }
                                }
                            } else {
                                // The middle range only considers fonts whose weight is at most
                                // u_2.c, and it prefers the heavier side. With target 450 and
                                // fonts at 300, 500 and 800, the 800 is skipped, so above is 500
                                // and 500 is chosen.
                                var below: androidx.compose.ui.text.font.u_2? = null
                                var above: androidx.compose.ui.text.font.u_2? = null
                                for (i in 0 until fonts.size) {
                                    val candidate = (fonts[i] as androidx.compose.ui.text.font.z_2).a
                                    if (candidate.a <= bold.a) {
                                        val candidateValue = candidate.a
                                        if (candidateValue < weightValue) {
                                            if (below == null || candidateValue > below.a) {
                                                below = candidate
                                            }
                                        } else {
                                            if (candidateValue <= weightValue) {
                                                below = candidate
                                                above = below
                                                break
                                            }
                                            if (above == null || candidateValue < above.a) {
                                                above = candidate
                                            }
                                        }
                                    }
                                }
                                if (above != null) {
                                    below = above
                                }
                                matching = ArrayList(fonts.size)
                                for (i in 0 until fonts.size) {
                                    val font = fonts[i]
                                    if ((font as androidx.compose.ui.text.font.z_2).a == below) {
                                        matching.add(font)
                                    }
                                }
                                // When no font at or below u_2.c gave a match, a second search
                                // runs over weights at or above u_2.c, again preferring the
                                // heavier side. With target 450 and only 800 and 900 available,
                                // the first search finds nothing and this one picks 800.
                                if (matching.isEmpty()) {
                                    val lowerBound = androidx.compose.ui.text.font.u_2.c
                                    var heavierBelow: androidx.compose.ui.text.font.u_2? = null
                                    var heavierAbove: androidx.compose.ui.text.font.u_2? = null
                                    for (i in 0 until fonts.size) {
                                        val candidate = (fonts[i] as androidx.compose.ui.text.font.z_2).a
                                        if (lowerBound == null || candidate.a >= lowerBound.a) {
                                            val candidateValue = candidate.a
                                            if (candidateValue < weightValue) {
                                                if (heavierBelow == null || candidateValue > heavierBelow.a) {
                                                    heavierBelow = candidate
                                                }
                                            } else {
                                                if (candidateValue <= weightValue) {
                                                    heavierBelow = candidate
                                                    heavierAbove = heavierBelow
                                                    break
                                                }
                                                if (heavierAbove == null || candidateValue < heavierAbove.a) {
                                                    heavierAbove = candidate
                                                }
                                            }
                                        }
                                    }
                                    if (heavierAbove != null) {
                                        heavierBelow = heavierAbove
                                    }
                                    matching = ArrayList(fonts.size)
                                    for (i in 0 until fonts.size) {
                                        val font = fonts[i]
                                        if ((font as androidx.compose.ui.text.font.z_2).a == heavierBelow) {
                                            matching.add(font)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Cache lookups and writes are done under the lock cache.d. A key is looked up
                    // first in cache.b and then in cache.c. A found entry counts as cached even
                    // when its stored typeface is null, so the loader is not called again for that
                    // font.
                    val cache = asyncAdapter.a
                    val loaded: Pair<List<*>?, Any?>
                    if (matching.size > 0) {
                        val font = matching[0] as androidx.compose.ui.text.font.z_2
                        var typeface: Any? = null
                        var cached = false
                        synchronized(cache.d as com.google.android.gms.common.api.d_2) {
                            val key = androidx.compose.ui.text.font.f_2(font)
                            var entry = (cache.b as v_2).get(key) as androidx.compose.ui.text.font.e_2?
                            if (entry == null) {
                                entry = (cache.c as m0_2).g(key) as androidx.compose.ui.text.font.e_2?
                            }
                            if (entry != null) {
                                typeface = entry.a
                                cached = true
                            }
                        }
                        if (!cached) {
                            // Loading happens outside the lock, so platformLoader.c never runs
                            // while the lock is held. If it throws, the fallback function supplies
                            // a typeface for the request instead.
                            typeface = try {
                                platformLoader.c(font)
                            } catch (e: Exception) {
                                fallback.invoke(request)
                            }
                            val key = androidx.compose.ui.text.font.f_2(font)
                            // A null result is written to cache.c through m, and a non-null one to
                            // cache.b through put. This keeps the two lookup paths above
                            // consistent with what was stored.
                            synchronized(cache.d as com.google.android.gms.common.api.d_2) {
                                if (typeface == null) {
                                    (cache.c as m0_2).m(key, androidx.compose.ui.text.font.e_2(null))
                                } else {
                                    (cache.b as v_2).put(key, androidx.compose.ui.text.font.e_2(typeface))
                                }
                            }
                        }
                        // A cached or loaded null typeface is replaced by the fallback before
                        // b1_2.a receives it along with request.d, the font and the requested
                        // weight and style.
                        val loadedTypeface = if (typeface == null) fallback.invoke(request) else typeface
                        val adjusted = b1_2.a(request.d, loadedTypeface, font, request.b, request.c)
                        loaded = Pair(null, adjusted)
                    } else {
                        // When no font matched at all, the fallback typeface for the request
                        // becomes the result directly.
                        loaded = Pair(null, fallback.invoke(request))
                    }
                    val fontList = loaded.first
                    val initial = loaded.second
                    // With no font list, the result is an e0_2 wrapping the typeface with true.
                    // With a list, a d_2 loader would be built and launched on asyncAdapter.b with
                    // CoroutineStart.UNDISPATCHED, so it runs on the calling thread until its
                    // first suspension, and a d0_2 wrapping that loader would be returned.
                    if (fontList == null) {
                        result = androidx.compose.ui.text.font.e0_2(initial, true)
                    } else {
                        val asyncLoader = androidx.compose.ui.text.font.d_2(
                            fontList, initial, request, asyncAdapter.a, onAsyncCompletion, platformLoader
                        )
                        asyncAdapter.b.launch(
                            start = CoroutineStart.UNDISPATCHED,
                            block = androidx.compose.ui.text.font.n_2(asyncLoader, null) as suspend CoroutineScope.() -> Unit
                        )
                        result = androidx.compose.ui.text.font.d0_2(asyncLoader)
                    }
                }
                // The platform path handles three cases. A null or g_2 family yields the default
                // typeface at the requested weight and style. A w_2 family looks up its name. Any
                // other family type leaves typefaceResult null, which throws
                // IllegalStateException. variant 15 uses createTypeface, and every other variant
                // uses createLegacyTypeface.
                if (result == null) {
                    // Fall back to the platform typefaces.
                    val platformTypefaces = resolver.e.b as PlatformTypefaces
                    val fallbackFamily = request.a
                    val style = request.c
                    val weight = request.b
                    var typefaceResult: androidx.compose.ui.text.font.e0_2? = null
                    if (fallbackFamily == null || fallbackFamily is androidx.compose.ui.text.font.g_2) {
                        val typeface: Typeface? = when (platformTypefaces.variant) {
                            15 -> PlatformTypefaces.createTypeface(null, weight, style)
                            else -> PlatformTypefaces.createLegacyTypeface(null, weight, style)
                        }
                        typefaceResult = androidx.compose.ui.text.font.e0_2(typeface, true)
                    } else if (fallbackFamily is androidx.compose.ui.text.font.w_2) {
                        var typeface: Typeface?
                        when (platformTypefaces.variant) {
                            15 -> typeface = PlatformTypefaces.createTypeface(fallbackFamily.d, weight, style)
                            else -> {
                                var familyName: String = fallbackFamily.d
                                // The weight is bucketed by hundreds to pick a suffix for the
                                // family name. Traces: 150 gives bucket 1 and "-thin", 300 gives
                                // "-light", 400 gives no suffix, and 500 gives "-medium". 600 and
                                // 700 give no suffix, and 800 to 1099 give "-black".
                                val bucket = weight.a / 100
                                if (bucket >= 0 && bucket < 2) {
                                    familyName += "-thin"
                                } else if (2 <= bucket && bucket < 4) {
                                    familyName += "-light"
                                } else if (bucket != 4) {
                                    if (bucket == 5) {
                                        familyName += "-medium"
                                    } else if ((6 > bucket || bucket >= 8) && (8 <= bucket && bucket < 11)) {
                                        familyName += "-black"
                                    }
                                }
                                // An empty name skips the suffixed lookup and goes straight to the
                                // unsuffixed one.
                                if (familyName.length == 0) {
                                    typeface = null
                                } else {
                                    typeface = PlatformTypefaces.createLegacyTypeface(familyName, weight, style)
                                    // If the suffixed name produces the same typeface as the
                                    // default typeface for this weight and style, or the same as a
                                    // null-family legacy lookup, the suffixed font is treated as
                                    // absent. The plain family name is then used instead.
                                    if (typeface == Typeface.create(Typeface.DEFAULT, z0_2.a(weight, style))
                                        || typeface == PlatformTypefaces.createLegacyTypeface(null, weight, style)
                                    ) {
                                        typeface = null
                                    }
                                }
                                if (typeface == null) {
                                    typeface = PlatformTypefaces.createLegacyTypeface(fallbackFamily.d, weight, style)
                                }
                            }
                        }
                        typefaceResult = androidx.compose.ui.text.font.e0_2(typeface, true)
                    }
                    if (typefaceResult == null) {
                        throw IllegalStateException("Could not load font")
                    }
                    result = typefaceResult
                }
                result
            }
// j2_2 kind 3, left out: needs TypefaceRequestCache's private resultCache and internal lock (TypefaceRequestCache.runCached).
            // Branch 3 updates requestCache.entries under requestCache.lock. The list p is stored
            // under key c when its b() returns true and removed otherwise, so the map only ever
            // holds lists whose b() was true when written.
            3 -> {
                val requestCache = b as BleScanCallbacks
                val key = c as androidx.compose.ui.text.font.c0_2
                val list = p as androidx.compose.ui.text.font.f0_2
                synchronized(requestCache.lock) {
                    if (list.b()) {
                        requestCache.entries.put(key, list)
                    } else {
                        requestCache.entries.remove(key)
                    }
                }
                Unit
            }
// j2_2 kind 9, left out: needs a lifecycle effect body whose observer androidx.lifecycle.n_2 kind 2 and result animation.core.q0_2 kind 12 are R8-merged lambdas no file holds (the event n_2 waits for is not in the first commit).
            // Branch 9 adds an observer to the owner's lifecycle on every call. It returns a q0_2
            // built with 12 and holding both the owner and the observer, instead of Unit.
            9 -> {
                val owner = b as androidx.lifecycle.x
                val onEvent = c as () -> Unit
                val observer = androidx.lifecycle.n_2(2, onEvent)
                owner.lifecycle.addObserver(observer)
                androidx.compose.animation.core.q0_2(12, owner, observer)
            }
// j2_2 kind 20, left out: needs OnBackPressedCallback's private closeables (addCloseable is internal) and activity-compose's BackHandler registration internals.
            // Branch 20 registers holder.handler directly when the registrar has an event
            // dispatcher. Otherwise it falls back to dispatcherOwner and throws
            // IllegalStateException when that is also null. In the fallback, the registration is
            // added to callback.a before it is registered with the owner's dispatcher. The branch
            // returns a q0_2 built with 13 and holding the registrar and holder.
            20 -> {
                val registrar = b as BackHandlerRegistrar
                val holder = c as BackCallbackHolder
                val dispatcher = registrar.eventDispatcher
                if (dispatcher != null) {
                    EventDispatcher.register(dispatcher, holder.handler)
                } else {
                    val owner = registrar.dispatcherOwner ?: throw IllegalStateException("Unreachable")
                    val callback = holder.callback
                    val cancellation = CallbackCancellation(callback, null)
                    val registration = CallbackRegistration(callback, cancellation)
                    callback.a.add(registration)
                    EventDispatcher.register(owner.dispatcher, registration)
                }
                androidx.compose.animation.core.q0_2(13, registrar, holder)
            }
// j2_2 else branch, left out: needs kotlinx-coroutines-android HandlerContext's private handler (BarcodeScanner = HandlerContext, i1_2 its resume Runnable).
            else -> {
                // The final branch removes any pending posts of c from the scanner's Handler. When
                // none are pending, Handler.removeCallbacks does nothing.
                val scanner = b as BarcodeScanner
                val task = c as i1_2
                scanner.handler.removeCallbacks(task)
                Unit
            }
