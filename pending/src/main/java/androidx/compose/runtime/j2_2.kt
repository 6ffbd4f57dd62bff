/*
 * Runs one of twenty-seven small behaviours behind a single one-argument function type, chosen by
 * the integer a and fed by the two values b and c fixed at construction plus the argument p given
 * at call time. The branches cover font resolution with a nearest-weight search and a shared
 * typeface cache, cache and lock updates, screen callbacks that change state holders or start
 * view-model coroutines, filling lazy lists, registering lifecycle and back-press handlers,
 * single-row and list database inserts, and removing a posted task. No state is kept between
 * calls; every branch casts b, c and p to the types it expects.
 */
package androidx.compose.runtime

import activity.CallbackCancellation
import activity.CallbackRegistration
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.graphics.Typeface
import androidx.collection.m0_2
import androidx.collection.n0_2
import androidx.collection.v_2
import androidx.compose.foundation.lazy.h_2
import androidx.compose.foundation.lazy.s_2
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import backcallback.BackCallbackHolder
import backhandler.BackHandlerRegistrar
import app.adapter.BleScanCallbacks
import com.google.android.gms.internal.mlkit_common.b1_2
import com.google.android.gms.internal.mlkit_common.rc
import com.google.android.gms.internal.mlkit_common.z0_2
import com.google.android.gms.internal.mlkit_vision_barcode.i1_2
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.layouts.ListItemContent
import com.renvavik.maiot_android.ui.screens.device.DeviceHeaderContent
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordItemContent
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordItemKey
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordItemType
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordKeyLambda
import com.renvavik.maiot_android.ui.screens.profile.ControlDeviceContent
import com.renvavik.maiot_android.ui.screens.profile.ControlDeviceType
import com.renvavik.maiot_android.ui.screens.profile.DeviceItemContent
import com.renvavik.maiot_android.ui.screens.profile.DeviceItemType
import com.renvavik.maiot_android.ui.screens.profile.ScannedDeviceContent
import com.renvavik.maiot_android.ui.screens.profile.ScannedDeviceType
import com.renvavik.maiot_android.ui.screens.profile.SerialDeviceContent
import com.renvavik.maiot_android.ui.screens.profile.SerialDeviceType
import com.renvavik.maiot_android.ui.screens.profile.TransferDeviceContent
import com.renvavik.maiot_android.ui.screens.profile.TransferDeviceType
import com.renvavik.maiot_android.ui.screens.profile.TransferListContent
import com.renvavik.maiot_android.ui.screens.profile.TransferListType
import com.renvavik.maiot_android.ui.viewmodel.home.HomeViewModel
import com.renvavik.maiot_android.ui.viewmodel.home.SubmitCodeCoroutine
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleScanState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleScanViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.DeviceControlViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.FileTransferState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.FileTransferViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.SerialViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceFileItem
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordListState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderPlaybackState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordingListCallbacks
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ResourceMessage
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.TranslateRecordCoroutine
import com.renvavik.maiot_android.utils.AigcImageUtils
import com.renvavik.maiot_android.utils.AppLogger
import composable.ComposableBlock
import dao.BatchInsertDaoImpl
import dao.BulkInsertDaoImpl
import dao.RecordDaoImpl
import dao.SummaryDaoImpl
import dao.TranscriptDaoImpl
import db.DatabaseConnection
import entity.RecordEntity
import entity.SummaryEntity
import entity.TranscriptEntity
import events.EventDispatcher
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import language.LanguageItem
import app.coroutines.BarcodeScanner
import text.AnnotatedText
import text.StringAnnotation
import typeface.PlatformTypefaces

/**
 * The value of a must match the kinds of b and c given to the constructor, or the casts in the
 * chosen branch throw ClassCastException. Any a outside 0 to 25 runs the final branch. All three
 * fields are final, so one instance always runs the same branch on the same captured values.
 */
class j2_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : (Any?) -> Any? {
    /**
     * Most branches return Unit. Branch 2 returns a font result object, and branches 9 and 20
     * return the q0_2 they build. Branches 1 and 19 accept a null p, and branch 0 passes p through
     * without casting it.
     */
    override fun invoke(p: Any?): Any? {
        return when (a) {
            0 -> {
                // Branch 0 calls z with p on b first, then calls d with p on c only when c is not
                // null.
                val composition = b as c0_2
                val move = c as n0_2?
                composition.z(p)
                move?.d(p)
                Unit
            }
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
                    // weight and the requested style is 0. If nothing is kept, the nearest-weight
                    // search below runs.
                    var matching = ArrayList<Any?>(fonts.size)
                    for (i in 0 until fonts.size) {
                        val font = fonts[i]
                        if ((font as androidx.compose.ui.text.font.z_2).a == weight && style == 0) {
                            matching.add(font)
                        }
                    }
                    if (matching.isEmpty()) {
                        // No exact match: narrow to the requested style, then pick the closest available weight.
                        val sameStyle = ArrayList<Any?>(fonts.size)
                        // sameStyle collects every font when the requested style is 0 and none
                        // otherwise. fonts is replaced only when sameStyle is non-empty, so this
                        // step never empties the search set.
                        for (i in 0 until fonts.size) {
                            val font = fonts[i]
                            if (style == 0) {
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
            // Branch 4 handles a tap at character offset p. It takes the first "SENTENCE"
            // annotation covering that offset and parses its item as an Int. An item that is not
            // numeric, or a missing annotation, does nothing; a number is logged and passed to c.
            4 -> {
                val text = b as AnnotatedText
                val invoke = c as Function1<Any?, Any?>
                val position = p as Int
                val annotation = text.findAnnotations(position, position, "SENTENCE").firstOrNull() as StringAnnotation?
                if (annotation != null) {
                    (annotation.item as String).toIntOrNull()?.let {
                        AppLogger.debug("TextPolisher", "点击句子 #$it")
                        invoke.invoke(it)
                    }
                }
                Unit
            }
            // Branch 5 receives the list scope as p. It passes the item count, a null key, s_2.c
            // and a ComposableBlock holding the items and state to scope.k. The count is read when
            // the branch runs.
            5 -> {
                val items = b as List<*>
                val state = c as o1_2
                val scope = p as h_2
                val size = items.size
                val content = ListItemContent(items, state)
                val block = ComposableBlock(-697157402, content, true)
                scope.k(size, null, s_2.c, block)
                Unit
            }
            // Branch 6 sets the state holder first, so the screen changes without waiting for
            // storage. It then saves the code privately under "app_language" with apply(), which
            // writes to disk asynchronously, and finally passes the code to AigcImageUtils.
            6 -> {
                val context = b as Context
                val language = c as o1_2
                val languageCode = p as String
                language.value = languageCode
                context.getSharedPreferences("language_prefs", 0).edit().putString("app_language", languageCode).apply()
                AigcImageUtils.setLanguage(languageCode)
                Unit
            }
            // Branch 7 always hides the dialog, even when nothing is submitted.
            // SubmitCodeCoroutine starts on viewModelScope only when neither the code nor the view
            // model's deviceId is blank. For example, a code of "  " closes the dialog without a
            // submit. The coroutine is cancelled when the view model is cleared.
            7 -> {
                val viewModel = b as HomeViewModel
                val dialogVisible = c as o1_2
                val code = p as String
                dialogVisible.value = false
                if (!code.isBlank() && !viewModel.deviceId.isBlank()) {
                    viewModel.viewModelScope.launch(
                        block = SubmitCodeCoroutine(code, viewModel, null) as suspend CoroutineScope.() -> Unit
                    )
                }
                Unit
            }
            // Branch 8 sets dragging before pushing the new value, so readers of the flag already
            // see a drag in progress when the value changes. progress must be an f3_2 or the cast
            // throws.
            8 -> {
                val dragging = b as o1_2
                val progress = c as m1_2
                val value = p as Float
                dragging.value = true
                (progress as f3_2).i(value)
                Unit
            }
            // Branch 9 adds an observer to the owner's lifecycle on every call. It returns a q0_2
            // built with 12 and holding both the owner and the observer, instead of Unit.
            9 -> {
                val owner = b as androidx.lifecycle.x
                val onEvent = c as () -> Unit
                val observer = androidx.lifecycle.n_2(2, onEvent)
                owner.lifecycle.addObserver(observer)
                androidx.compose.animation.core.q0_2(12, owner, observer)
            }
            // Branch 10 stops any current playback before playing p, so two items are never
            // started back to back without a stop. Choosing the item already playing stops it and
            // plays it again.
            10 -> {
                val playback = b as RecorderPlaybackState
                val listener = c as RecorderListener
                val item = p as DeviceFileItem
                if (playback.playingItem != null) {
                    listener.stopPlayback()
                }
                listener.play(item)
                Unit
            }
            // Branch 11 reads the records from the state at call time. Each row gets a key from
            // RecordItemKey with RecordKeyLambda(2), a content type from RecordItemType, and
            // content bound to the callbacks in c.
            11 -> {
                val state = b as v3_2
                val callbacks = c as RecordingListCallbacks
                val scope = p as h_2
                val records = (state.value as RecordListState).records
                val keyLambda = RecordKeyLambda(2)
                val size = records.size
                val key = RecordItemKey(keyLambda, records)
                val type = RecordItemType(records)
                val content = RecordItemContent(records, callbacks)
                scope.k(size, key, type, ComposableBlock(-632812321, content, true))
                Unit
            }
            // Branch 12 closes the menu first. It then does nothing unless the current record has
            // a transcript. If the record already holds a non-blank translation in the chosen
            // language, it switches to tab 1 and shows that translation with a notice. Otherwise
            // it launches TranslateRecordCoroutine. For example, with "en" stored and "en" chosen,
            // the stored text is reused; choosing "fr" starts a new translation.
            12 -> {
                val viewModel = b as RecordDetailViewModel
                val menuVisible = c as o1_2
                val lang = p as LanguageItem
                val languageCode = lang.code
                menuVisible.value = false
                val uiState = viewModel.uiState
                val record: RecordEntity? = uiState.value.record
                if (record != null) {
                    val transcript = record.transcript
                    if (transcript != null) {
                        val current: RecordEntity? = uiState.value.record
                        val translation = current?.translation
                        if (current != null && current.translationLanguage == languageCode
                            && translation != null && !translation.isBlank()
                        ) {
                            // The translation for this language already exists; show it instead of requesting a new one.
                            viewModel.state.update {
                                it.copy(
                                    selectedTab = 1,
                                    translation = current.translation,
                                    translationLanguage = languageCode
                                )
                            }
                            viewModel.showMessage(ResourceMessage(R.string.ai_translation_exists), false)
                        } else {
                            viewModel.viewModelScope.launch(
                                block = TranslateRecordCoroutine(viewModel, transcript, lang, null) as suspend CoroutineScope.() -> Unit
                            )
                        }
                    }
                }
                Unit
            }
            // Branch 13 uses the device list captured at construction, so the row count is fixed
            // by what b held when this function object was built.
            13 -> {
                val devices = b as List<*>
                val viewModel = c as BleScanViewModel
                val scope = p as h_2
                val size = devices.size
                val type = DeviceItemType(devices)
                val content = DeviceItemContent(devices, viewModel)
                scope.k(size, null, type, ComposableBlock(-632812321, content, true))
                Unit
            }
            // Branch 14 adds the header before the device rows, so it always comes first. The
            // devices are read from the state at call time, and the state is also passed into each
            // row's content.
            14 -> {
                val state = b as o1_2
                val viewModel = c as BleScanViewModel
                val scope = p as h_2
                val header = DeviceHeaderContent(state, 1)
                h_2.j(scope, ComposableBlock(-201497142, header, true))
                val devices = (state.value as BleScanState).devices
                val size = devices.size
                val type = ScannedDeviceType(devices)
                val content = ScannedDeviceContent(devices, viewModel, state)
                scope.k(size, null, type, ComposableBlock(-632812321, content, true))
                Unit
            }
            // Branch 15 is built like branch 14 without a header. It reads the devices from the
            // FileTransferState current at call time.
            15 -> {
                val state = b as o1_2
                val viewModel = c as FileTransferViewModel
                val scope = p as h_2
                val devices = (state.value as FileTransferState).devices
                val size = devices.size
                val type = TransferDeviceType(devices)
                val content = TransferDeviceContent(devices, viewModel, state)
                scope.k(size, null, type, ComposableBlock(-632812321, content, true))
                Unit
            }
            // Branches 16, 17 and 18 take a SnapshotStateList. Its size is read at call time, and
            // the same live list is handed to the type and content objects rather than a copy.
            16 -> {
                val devices = b as SnapshotStateList<*>
                val viewModel = c as FileTransferViewModel
                val scope = p as h_2
                val size = devices.size
                val type = TransferListType(devices)
                val content = TransferListContent(devices, viewModel)
                scope.k(size, null, type, ComposableBlock(-632812321, content, true))
                Unit
            }
            17 -> {
                val devices = b as SnapshotStateList<*>
                val viewModel = c as SerialViewModel
                val scope = p as h_2
                val size = devices.size
                val type = SerialDeviceType(devices)
                val content = SerialDeviceContent(devices, viewModel)
                scope.k(size, null, type, ComposableBlock(-632812321, content, true))
                Unit
            }
            18 -> {
                val devices = b as SnapshotStateList<*>
                val viewModel = c as DeviceControlViewModel
                val scope = p as h_2
                val size = devices.size
                val type = ControlDeviceType(devices)
                val content = ControlDeviceContent(devices, viewModel)
                scope.k(size, null, type, ComposableBlock(-632812321, content, true))
                Unit
            }
            // Branch 19 only acts when the view model's active BLE device has the same address as
            // device c. Responses for other devices, or arriving when no device is active, are
            // ignored. A null response also appends a warning line to the log. The device status
            // is refreshed whether the response is null or not.
            19 -> {
                val viewModel = b as RecorderViewModel
                val device = c as BluetoothDevice
                val response = p as ByteArray?
                val usingDevice = viewModel.getBleManager().usingDevice
                if (usingDevice?.address == device.address) {
                    if (response == null) {
                        viewModel.appendLog("\u26a0\ufe0f \u5bc6\u7801\u8bbe\u7f6e\u672a\u786e\u8ba4\u4fdd\u5b58\uff0c\u91cd\u65b0\u8bfb\u53d6\u8bbe\u5907\u72b6\u6001")
                    }
                    viewModel.refreshDeviceStatus()
                }
                Unit
            }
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
            // Branches 21 and 22 insert the whole list c through the DAO's insert adapter on the
            // connection passed as p. Any exception from the insert reaches the caller.
            21 -> {
                val dao = b as BulkInsertDaoImpl
                val entities = c as ArrayList<*>
                val connection = p as DatabaseConnection
                dao.insertAdapter.insertList(connection, entities)
                Unit
            }
            22 -> {
                val dao = b as BatchInsertDaoImpl
                val entities = c as ArrayList<*>
                val connection = p as DatabaseConnection
                dao.insertAdapter.insertList(connection, entities)
                Unit
            }
            // Branches 23, 24 and 25 insert one entity each through their DAO's insert adapter on
            // connection p.
            23 -> {
                val dao = b as RecordDaoImpl
                val entity = c as RecordEntity
                val connection = p as DatabaseConnection
                dao.insertAdapter.insert(connection, entity)
                Unit
            }
            24 -> {
                val dao = b as TranscriptDaoImpl
                val entity = c as TranscriptEntity
                val connection = p as DatabaseConnection
                dao.insertAdapter.insert(connection, entity)
                Unit
            }
            25 -> {
                val dao = b as SummaryDaoImpl
                val entity = c as SummaryEntity
                val connection = p as DatabaseConnection
                dao.insertAdapter.insert(connection, entity)
                Unit
            }
            else -> {
                // The final branch removes any pending posts of c from the scanner's Handler. When
                // none are pending, Handler.removeCallbacks does nothing.
                val scanner = b as BarcodeScanner
                val task = c as i1_2
                scanner.handler.removeCallbacks(task)
                Unit
            }
        }
    }
}
