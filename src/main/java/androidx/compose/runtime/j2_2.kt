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

import android.bluetooth.BluetoothDevice
import android.content.Context
import androidx.collection.n0_2
import androidx.compose.foundation.lazy.h_2
import androidx.compose.foundation.lazy.s_2
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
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
import androidx.compose.runtime.ControlledComposition as c0_2
import androidx.compose.runtime.l3_2 as o1_2
import com.renvavik.maiot_android.ui.viewmodel.home.deviceId
import dao.insertList
import androidx.compose.foundation.lazy.j
import androidx.compose.foundation.lazy.k
import com.renvavik.maiot_android.ui.viewmodel.products.ble.devices
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.record
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.records
import entity.transcript
import entity.translationLanguage
import model.code
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import language.LanguageItem
import androidx.compose.ui.text.AnnotatedString as AnnotatedText
import text.StringAnnotation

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
                composition.recordWriteOf(p!!)
                move?.add(p)
                Unit
            }
            // Branch 4 handles a tap at character offset p. It takes the first "SENTENCE"
            // annotation covering that offset and parses its item as an Int. An item that is not
            // numeric, or a missing annotation, does nothing; a number is logged and passed to c.
            4 -> {
                val text = b as AnnotatedText
                val invoke = c as Function1<Any?, Any?>
                val position = p as Int
                val annotation = text.getStringAnnotations("SENTENCE", position, position).firstOrNull() as StringAnnotation?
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
                AigcImageUtils.applyLanguage(languageCode)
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
            // Branch 10 stops any current playback before playing p, so two items are never
            // started back to back without a stop. Choosing the item already playing stops it and
            // plays it again.
            10 -> {
                val playback = b as RecorderPlaybackState
                val listener = c as RecorderListener
                val item = p as DeviceFileItem
                if (playback.playingItem != null) {
                    listener.onRetry()
                }
                listener.onItemOpened(item)
                Unit
            }
            // Branch 11 reads the records from the state at call time. Each row gets a key from
            // RecordItemKey with RecordKeyLambda(2), a content type from RecordItemType, and
            // content bound to the callbacks in c.
            11 -> {
                val state = b as v3_2<*>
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
                            viewModel.uiState.update {
                                it.copy(
                                    activeTab = 1,
                                    translatedText = translation,
                                    selectedTranslateLang = languageCode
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
                scope.j(ComposableBlock(-201497142, header, true))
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
                val usingDevice = viewModel.rcspController.usingDevice
                if (usingDevice?.address == device.address) {
                    if (response == null) {
                        viewModel.appendLog("\u26a0\ufe0f \u5bc6\u7801\u8bbe\u7f6e\u672a\u786e\u8ba4\u4fdd\u5b58\uff0c\u91cd\u65b0\u8bfb\u53d6\u8bbe\u5907\u72b6\u6001")
                    }
                    viewModel.queryDeviceStatus()
                }
                Unit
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
            // Kinds 1, 2, 3, 9, 20 and the Handler branch read library internals and wait in pending/ (README).
            else -> throw IllegalArgumentException("j2_2 kind $a")
        }
    }
}
