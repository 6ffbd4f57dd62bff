/*
 * Runs one of fifteen fixed operations, chosen by caseIndex, against the single string argument
 * given at construction, and returns the outcome as an untyped value. Most branches take a
 * DatabaseConnection. They prepare one SQL statement, bind argument to its only placeholder, then
 * either step once to delete or map rows to entity objects, and close the statement in a finally
 * block. Other branches build a WebView that shows a bundled asset page, pass a semantics receiver
 * to x.b, or pick between two strings. Both fields are read-only, so an instance always repeats
 * the same operation with the same argument. The caller must pass an input of the type the chosen
 * branch casts to.
 */
package app.dao

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.x
import androidx.room.util.a_2
import app.adapter.HashUtils
import app.database.DatabaseConnection
import app.entity.CacheEntry
import app.entity.KeyValueEntity
import app.entity.ProductCardEntity
import app.entity.RecordingEntity
import app.util.StringUtils

/**
 * 按 caseIndex 分派的函数：数据库查询与删除、WebView 创建、语义描述设置及字符串合并
 */
class RoomQueryFunction(
    @JvmField val argument: String,
    @JvmField val caseIndex: Int
) : (Any?) -> Any? {

    /**
     * Returns every recording row whose machine_code equals argument, newest first, as a list of
     * RecordingEntity. Case 11 calls it. Its column handling and entity construction match the
     * single-row recording queries in cases 7, 8 and 10.
     */
    private fun loadRecordings(input: Any?): Any? {
        val _argument = argument
        // The cast fails with an exception for null or any other type, before a statement exists,
        // so nothing is left open in that case.
        val _conn = input as DatabaseConnection
        // With ORDER BY create_time DESC, rows with create_time 300, 100 and 200 come back as 300,
        // 200, 100, so the first list element is the newest.
        val _stmt = _conn.prepare("SELECT * FROM recording WHERE machine_code = ? ORDER BY create_time DESC")
        // Statement parameters are numbered from 1, and this query has exactly one placeholder.
        var _argIndex = 1
        // The try starts right after prepare, so a failure in binding, column lookup or row
        // reading still reaches the finally block that closes the statement.
        try {
            // The machine code is bound as text, so the WHERE clause compares it against
            // machine_code as a string value.
            _stmt.bindText(_argIndex, _argument)
            // Each column's a_2.e value is computed once, before any row is stepped, and reused
            // for every row. This avoids repeating the name lookup per row.
            val _cursorIndexOfDetailId: Int = a_2.e(_stmt, "detail_id")
            val _cursorIndexOfMachineCode: Int = a_2.e(_stmt, "machine_code")
            val _cursorIndexOfUsageTime: Int = a_2.e(_stmt, "usage_time")
            val _cursorIndexOfContent: Int = a_2.e(_stmt, "content")
            val _cursorIndexOfTranscription: Int = a_2.e(_stmt, "transcription")
            val _cursorIndexOfTranslation: Int = a_2.e(_stmt, "translation")
            val _cursorIndexOfTranslationLang: Int = a_2.e(_stmt, "translation_lang")
            val _cursorIndexOfSummary: Int = a_2.e(_stmt, "summary")
            val _cursorIndexOfTimelineJson: Int = a_2.e(_stmt, "timeline_json")
            val _cursorIndexOfAudioPath: Int = a_2.e(_stmt, "audio_path")
            val _cursorIndexOfPolishedContent: Int = a_2.e(_stmt, "polished_content")
            val _cursorIndexOfSummaryContent: Int = a_2.e(_stmt, "summary_content")
            val _cursorIndexOfMindMapPath: Int = a_2.e(_stmt, "mind_map_path")
            val _cursorIndexOfRecognitionLang: Int = a_2.e(_stmt, "recognition_lang")
            val _cursorIndexOfDuration: Int = a_2.e(_stmt, "duration")
            val _cursorIndexOfIsMemberRecord: Int = a_2.e(_stmt, "is_member_record")
            val _cursorIndexOfIsTranscribing: Int = a_2.e(_stmt, "is_transcribing")
            val _cursorIndexOfCreateTime: Int = a_2.e(_stmt, "create_time")
            // The list starts empty. If no row matches, the empty list is returned, never null.
            val _result: MutableList<RecordingEntity> = ArrayList()
            // Each true result from step positions the statement on the next matching row. False
            // ends the loop after the last row, or at once when nothing matched.
            while (_stmt.step()) {
                val _item: RecordingEntity
                val _tmpDetailId: String
                // detail_id, machine_code, usage_time and content are read without a null check
                // because they fill non-null String parameters of RecordingEntity.
                _tmpDetailId = _stmt.getText(_cursorIndexOfDetailId)
                val _tmpMachineCode: String
                _tmpMachineCode = _stmt.getText(_cursorIndexOfMachineCode)
                val _tmpUsageTime: String
                _tmpUsageTime = _stmt.getText(_cursorIndexOfUsageTime)
                val _tmpContent: String
                _tmpContent = _stmt.getText(_cursorIndexOfContent)
                val _tmpTranscription: String?
                if (_stmt.isNull(_cursorIndexOfTranscription)) {
                    _tmpTranscription = null
                } else {
                    _tmpTranscription = _stmt.getText(_cursorIndexOfTranscription)
                }
                val _tmpTranslation: String?
                if (_stmt.isNull(_cursorIndexOfTranslation)) {
                    _tmpTranslation = null
                } else {
                    _tmpTranslation = _stmt.getText(_cursorIndexOfTranslation)
                }
                val _tmpTranslationLang: String?
                if (_stmt.isNull(_cursorIndexOfTranslationLang)) {
                    _tmpTranslationLang = null
                } else {
                    _tmpTranslationLang = _stmt.getText(_cursorIndexOfTranslationLang)
                }
                val _tmpSummary: String?
                if (_stmt.isNull(_cursorIndexOfSummary)) {
                    _tmpSummary = null
                } else {
                    _tmpSummary = _stmt.getText(_cursorIndexOfSummary)
                }
                val _tmpTimelineJson: String?
                if (_stmt.isNull(_cursorIndexOfTimelineJson)) {
                    _tmpTimelineJson = null
                } else {
                    _tmpTimelineJson = _stmt.getText(_cursorIndexOfTimelineJson)
                }
                val _tmpAudioPath: String?
                if (_stmt.isNull(_cursorIndexOfAudioPath)) {
                    _tmpAudioPath = null
                } else {
                    _tmpAudioPath = _stmt.getText(_cursorIndexOfAudioPath)
                }
                val _tmpPolishedContent: String?
                if (_stmt.isNull(_cursorIndexOfPolishedContent)) {
                    _tmpPolishedContent = null
                } else {
                    _tmpPolishedContent = _stmt.getText(_cursorIndexOfPolishedContent)
                }
                val _tmpSummaryContent: String?
                if (_stmt.isNull(_cursorIndexOfSummaryContent)) {
                    _tmpSummaryContent = null
                } else {
                    _tmpSummaryContent = _stmt.getText(_cursorIndexOfSummaryContent)
                }
                val _tmpMindMapPath: String?
                if (_stmt.isNull(_cursorIndexOfMindMapPath)) {
                    _tmpMindMapPath = null
                } else {
                    _tmpMindMapPath = _stmt.getText(_cursorIndexOfMindMapPath)
                }
                val _tmpRecognitionLang: String?
                if (_stmt.isNull(_cursorIndexOfRecognitionLang)) {
                    _tmpRecognitionLang = null
                } else {
                    _tmpRecognitionLang = _stmt.getText(_cursorIndexOfRecognitionLang)
                }
                val _tmpDuration: Int?
                if (_stmt.isNull(_cursorIndexOfDuration)) {
                    _tmpDuration = null
                } else {
                    _tmpDuration = _stmt.getLong(_cursorIndexOfDuration).toInt()
                }
                val _tmpIsMemberRecord: Boolean
                val _tmp: Int
                // The member flag is stored as an integer. Any nonzero value maps to true, so 1 or
                // 2 gives true and only 0 gives false.
                _tmp = _stmt.getLong(_cursorIndexOfIsMemberRecord).toInt()
                _tmpIsMemberRecord = _tmp != 0
                val _tmpIsTranscribing: Boolean
                val _tmp_1: Int
                // The transcribing flag uses the same nonzero-means-true rule as the member flag.
                _tmp_1 = _stmt.getLong(_cursorIndexOfIsTranscribing).toInt()
                _tmpIsTranscribing = _tmp_1 != 0
                val _tmpCreateTime: Long
                // create_time is read as a full Long with no narrowing. It is the same column the
                // query sorts on.
                _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime)
                // Arguments are positional and must follow RecordingEntity's parameter order.
                // Swapping two neighbouring String values would still compile but would put each
                // value in the wrong field.
                _item = RecordingEntity(_tmpDetailId,_tmpMachineCode,_tmpUsageTime,_tmpContent,_tmpTranscription,_tmpTranslation,_tmpTranslationLang,_tmpSummary,_tmpTimelineJson,_tmpAudioPath,_tmpPolishedContent,_tmpSummaryContent,_tmpMindMapPath,_tmpRecognitionLang,_tmpDuration,_tmpIsMemberRecord,_tmpIsTranscribing,_tmpCreateTime)
                _result.add(_item)
            }
            // The return happens inside try, so the finally block closes the statement before the
            // list reaches the caller.
            return _result
        } finally {
            // The statement is closed on both the normal and the exceptional path. It is never
            // handed out, so this branch owns it completely.
            _stmt.close()
        }
    }

    /**
     * Dispatches on caseIndex. Branches that end in an expression yield it as the result. Branches
     * with a return statement leave invoke directly from inside their try, after the finally block
     * has run.
     */
    override fun invoke(input: Any?): Any? = when (caseIndex) {
        0 -> {
            // Case 0 requires an Android Context as input and builds a configured WebView from it.
            val context = input as Context
            val view = WebView(context)
            // A plain WebViewClient keeps link navigation inside this view instead of handing URLs
            // to another app.
            view.webViewClient = WebViewClient()
            val settings: WebSettings = view.settings
            // JavaScript stays off, so the asset page is rendered as static content.
            settings.javaScriptEnabled = false
            // Overview mode together with a wide viewport lays the page out at its declared width
            // and then zooms out so it fits the view.
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            // Pinch zoom is enabled through the built-in controls, while the on-screen zoom
            // buttons are hidden.
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            view.loadUrl("file:///android_asset/" + argument)
            // The view is returned already loading. Nothing in this branch adds it to a layout.
            view
        }
        1 -> {
            // Case 1 requires a SemanticsPropertyReceiver input, which is passed with argument to
            // x.b.
            x.b(input as SemanticsPropertyReceiver, argument)
            // Unit is returned explicitly so this branch, like the delete branches, gives invoke a
            // value.
            Unit
        }
        // Case 2 deletes every machine row whose machine_code equals argument.
        2 -> {
            val _argument = argument
            val _conn = input as DatabaseConnection
            val _stmt = _conn.prepare("DELETE FROM machine WHERE machine_code = ?")
            var _argIndex = 1
            try {
                _stmt.bindText(_argIndex, _argument)
                // A single step runs the DELETE. The number of deleted rows is not read, so
                // matching nothing and matching several rows both end in Unit.
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit
        }
        // Case 3 deletes the product_card row whose card_id equals argument. An unknown id leaves
        // the table unchanged and still returns Unit.
        3 -> { val _argument = argument
            val _conn = input as DatabaseConnection
            val _stmt = _conn.prepare("DELETE FROM product_card WHERE card_id = ?")
            var _argIndex = 1
            try {
                _stmt.bindText(_argIndex, _argument)
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit }
        // Case 4 returns all product cards for the phone number in argument, newest create_time
        // first, as a list of ProductCardEntity.
        4 -> { val _argument = argument
            val _conn = input as DatabaseConnection
            val _stmt = _conn.prepare("SELECT * FROM product_card WHERE phone_number = ? ORDER BY create_time DESC")
            var _argIndex = 1
            try {
                _stmt.bindText(_argIndex, _argument)
                // Column values from a_2.e are computed once per call and reused for every stepped
                // row, as in the recording queries.
                val _cursorIndexOfCardId: Int = a_2.e(_stmt, "card_id")
                val _cursorIndexOfMachineCode: Int = a_2.e(_stmt, "machine_code")
                val _cursorIndexOfPhoneNumber: Int = a_2.e(_stmt, "phone_number")
                val _cursorIndexOfProductInfo: Int = a_2.e(_stmt, "product_info")
                val _cursorIndexOfTitle: Int = a_2.e(_stmt, "title")
                val _cursorIndexOfIcon: Int = a_2.e(_stmt, "icon")
                val _cursorIndexOfDescription: Int = a_2.e(_stmt, "description")
                val _cursorIndexOfBluetoothName: Int = a_2.e(_stmt, "bluetooth_name")
                val _cursorIndexOfBleConfig: Int = a_2.e(_stmt, "ble_config")
                val _cursorIndexOfProductPage: Int = a_2.e(_stmt, "product_page")
                val _cursorIndexOfNativePage: Int = a_2.e(_stmt, "native_page")
                val _cursorIndexOfCategory: Int = a_2.e(_stmt, "category")
                val _cursorIndexOfPermissions: Int = a_2.e(_stmt, "permissions")
                val _cursorIndexOfProductLanguage: Int = a_2.e(_stmt, "product_language")
                val _cursorIndexOfCreateTime: Int = a_2.e(_stmt, "create_time")
                // An empty list, not null, is returned when the phone number has no cards.
                val _result: MutableList<ProductCardEntity> = ArrayList()
                while (_stmt.step()) {
                    val _item: ProductCardEntity
                    val _tmpCardId: String
                    // card_id, machine_code, phone_number, product_info and title are read
                    // directly because ProductCardEntity takes them as non-null Strings.
                    _tmpCardId = _stmt.getText(_cursorIndexOfCardId)
                    val _tmpMachineCode: String
                    _tmpMachineCode = _stmt.getText(_cursorIndexOfMachineCode)
                    val _tmpPhoneNumber: String
                    _tmpPhoneNumber = _stmt.getText(_cursorIndexOfPhoneNumber)
                    val _tmpProductInfo: String
                    _tmpProductInfo = _stmt.getText(_cursorIndexOfProductInfo)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_cursorIndexOfTitle)
                    val _tmpIcon: String?
                    if (_stmt.isNull(_cursorIndexOfIcon)) {
                        _tmpIcon = null
                    } else {
                        _tmpIcon = _stmt.getText(_cursorIndexOfIcon)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_cursorIndexOfDescription)
                    }
                    val _tmpBluetoothName: String?
                    if (_stmt.isNull(_cursorIndexOfBluetoothName)) {
                        _tmpBluetoothName = null
                    } else {
                        _tmpBluetoothName = _stmt.getText(_cursorIndexOfBluetoothName)
                    }
                    val _tmpBleConfig: String?
                    if (_stmt.isNull(_cursorIndexOfBleConfig)) {
                        _tmpBleConfig = null
                    } else {
                        _tmpBleConfig = _stmt.getText(_cursorIndexOfBleConfig)
                    }
                    val _tmpProductPage: String?
                    if (_stmt.isNull(_cursorIndexOfProductPage)) {
                        _tmpProductPage = null
                    } else {
                        _tmpProductPage = _stmt.getText(_cursorIndexOfProductPage)
                    }
                    val _tmpNativePage: String?
                    if (_stmt.isNull(_cursorIndexOfNativePage)) {
                        _tmpNativePage = null
                    } else {
                        _tmpNativePage = _stmt.getText(_cursorIndexOfNativePage)
                    }
                    val _tmpCategory: String
                    // category sits between nullable columns but is read directly, because its
                    // constructor parameter is non-null.
                    _tmpCategory = _stmt.getText(_cursorIndexOfCategory)
                    val _tmpPermissions: String?
                    if (_stmt.isNull(_cursorIndexOfPermissions)) {
                        _tmpPermissions = null
                    } else {
                        _tmpPermissions = _stmt.getText(_cursorIndexOfPermissions)
                    }
                    val _tmpProductLanguage: String
                    // product_language is also non-null and read without a check.
                    _tmpProductLanguage = _stmt.getText(_cursorIndexOfProductLanguage)
                    val _tmpCreateTime: Long
                    _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime)
                    // The values are positional and follow ProductCardEntity's parameter order.
                    // category and permissions are adjacent Strings whose swap would not be caught
                    // by the compiler.
                    _item = ProductCardEntity(_tmpCardId,_tmpMachineCode,_tmpPhoneNumber,_tmpProductInfo,_tmpTitle,_tmpIcon,_tmpDescription,_tmpBluetoothName,_tmpBleConfig,_tmpProductPage,_tmpNativePage,_tmpCategory,_tmpPermissions,_tmpProductLanguage,_tmpCreateTime)
                    _result.add(_item)
                }
                // Returning inside try still closes the statement in finally before the caller
                // receives the list.
                return _result
            } finally {
                _stmt.close()
            } }
        // Case 5 deletes every product card for the phone number in argument, unlike case 3, which
        // targets one card_id.
        5 -> { val _argument = argument
            val _conn = input as DatabaseConnection
            val _stmt = _conn.prepare("DELETE FROM product_card WHERE phone_number = ?")
            var _argIndex = 1
            try {
                _stmt.bindText(_argIndex, _argument)
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit }
        // Case 6 looks up one product card by card_id and returns it, or null when none exists.
        6 -> { val _argument = argument
            val _conn = input as DatabaseConnection
            val _stmt = _conn.prepare("SELECT * FROM product_card WHERE card_id = ?")
            var _argIndex = 1
            try {
                _stmt.bindText(_argIndex, _argument)
                val _cursorIndexOfCardId: Int = a_2.e(_stmt, "card_id")
                val _cursorIndexOfMachineCode: Int = a_2.e(_stmt, "machine_code")
                val _cursorIndexOfPhoneNumber: Int = a_2.e(_stmt, "phone_number")
                val _cursorIndexOfProductInfo: Int = a_2.e(_stmt, "product_info")
                val _cursorIndexOfTitle: Int = a_2.e(_stmt, "title")
                val _cursorIndexOfIcon: Int = a_2.e(_stmt, "icon")
                val _cursorIndexOfDescription: Int = a_2.e(_stmt, "description")
                val _cursorIndexOfBluetoothName: Int = a_2.e(_stmt, "bluetooth_name")
                val _cursorIndexOfBleConfig: Int = a_2.e(_stmt, "ble_config")
                val _cursorIndexOfProductPage: Int = a_2.e(_stmt, "product_page")
                val _cursorIndexOfNativePage: Int = a_2.e(_stmt, "native_page")
                val _cursorIndexOfCategory: Int = a_2.e(_stmt, "category")
                val _cursorIndexOfPermissions: Int = a_2.e(_stmt, "permissions")
                val _cursorIndexOfProductLanguage: Int = a_2.e(_stmt, "product_language")
                val _cursorIndexOfCreateTime: Int = a_2.e(_stmt, "create_time")
                // The result is declared without a value and assigned exactly once on each branch
                // of the following if.
                val _result: ProductCardEntity?
                if (_stmt.step()) {
                    val _tmpCardId: String
                    _tmpCardId = _stmt.getText(_cursorIndexOfCardId)
                    val _tmpMachineCode: String
                    _tmpMachineCode = _stmt.getText(_cursorIndexOfMachineCode)
                    val _tmpPhoneNumber: String
                    _tmpPhoneNumber = _stmt.getText(_cursorIndexOfPhoneNumber)
                    val _tmpProductInfo: String
                    _tmpProductInfo = _stmt.getText(_cursorIndexOfProductInfo)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_cursorIndexOfTitle)
                    val _tmpIcon: String?
                    if (_stmt.isNull(_cursorIndexOfIcon)) {
                        _tmpIcon = null
                    } else {
                        _tmpIcon = _stmt.getText(_cursorIndexOfIcon)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_cursorIndexOfDescription)
                    }
                    val _tmpBluetoothName: String?
                    if (_stmt.isNull(_cursorIndexOfBluetoothName)) {
                        _tmpBluetoothName = null
                    } else {
                        _tmpBluetoothName = _stmt.getText(_cursorIndexOfBluetoothName)
                    }
                    val _tmpBleConfig: String?
                    if (_stmt.isNull(_cursorIndexOfBleConfig)) {
                        _tmpBleConfig = null
                    } else {
                        _tmpBleConfig = _stmt.getText(_cursorIndexOfBleConfig)
                    }
                    val _tmpProductPage: String?
                    if (_stmt.isNull(_cursorIndexOfProductPage)) {
                        _tmpProductPage = null
                    } else {
                        _tmpProductPage = _stmt.getText(_cursorIndexOfProductPage)
                    }
                    val _tmpNativePage: String?
                    if (_stmt.isNull(_cursorIndexOfNativePage)) {
                        _tmpNativePage = null
                    } else {
                        _tmpNativePage = _stmt.getText(_cursorIndexOfNativePage)
                    }
                    val _tmpCategory: String
                    _tmpCategory = _stmt.getText(_cursorIndexOfCategory)
                    val _tmpPermissions: String?
                    if (_stmt.isNull(_cursorIndexOfPermissions)) {
                        _tmpPermissions = null
                    } else {
                        _tmpPermissions = _stmt.getText(_cursorIndexOfPermissions)
                    }
                    val _tmpProductLanguage: String
                    _tmpProductLanguage = _stmt.getText(_cursorIndexOfProductLanguage)
                    val _tmpCreateTime: Long
                    _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime)
                    // The construction uses the same positional order as the list query in case 4.
                    _result = ProductCardEntity(_tmpCardId,_tmpMachineCode,_tmpPhoneNumber,_tmpProductInfo,_tmpTitle,_tmpIcon,_tmpDescription,_tmpBluetoothName,_tmpBleConfig,_tmpProductPage,_tmpNativePage,_tmpCategory,_tmpPermissions,_tmpProductLanguage,_tmpCreateTime)
                } else {
                    // No matching row produces null rather than an exception, so callers must
                    // handle an absent card.
                    _result = null
                }
                return _result
            } finally {
                _stmt.close()
            } }
        // Case 7 finds one recording by its stored audio_path, or returns null when no row has
        // that path.
        7 -> { val _argument = argument
            val _conn = input as DatabaseConnection
            // LIMIT 1 caps the result at one row. With no ORDER BY, the row returned when several
            // share a path is not defined by SQL.
            val _stmt = _conn.prepare("SELECT * FROM recording WHERE audio_path = ? LIMIT 1")
            var _argIndex = 1
            try {
                _stmt.bindText(_argIndex, _argument)
                // The column set matches loadRecordings, so this row maps to RecordingEntity
                // exactly as a list element does.
                val _cursorIndexOfDetailId: Int = a_2.e(_stmt, "detail_id")
                val _cursorIndexOfMachineCode: Int = a_2.e(_stmt, "machine_code")
                val _cursorIndexOfUsageTime: Int = a_2.e(_stmt, "usage_time")
                val _cursorIndexOfContent: Int = a_2.e(_stmt, "content")
                val _cursorIndexOfTranscription: Int = a_2.e(_stmt, "transcription")
                val _cursorIndexOfTranslation: Int = a_2.e(_stmt, "translation")
                val _cursorIndexOfTranslationLang: Int = a_2.e(_stmt, "translation_lang")
                val _cursorIndexOfSummary: Int = a_2.e(_stmt, "summary")
                val _cursorIndexOfTimelineJson: Int = a_2.e(_stmt, "timeline_json")
                val _cursorIndexOfAudioPath: Int = a_2.e(_stmt, "audio_path")
                val _cursorIndexOfPolishedContent: Int = a_2.e(_stmt, "polished_content")
                val _cursorIndexOfSummaryContent: Int = a_2.e(_stmt, "summary_content")
                val _cursorIndexOfMindMapPath: Int = a_2.e(_stmt, "mind_map_path")
                val _cursorIndexOfRecognitionLang: Int = a_2.e(_stmt, "recognition_lang")
                val _cursorIndexOfDuration: Int = a_2.e(_stmt, "duration")
                val _cursorIndexOfIsMemberRecord: Int = a_2.e(_stmt, "is_member_record")
                val _cursorIndexOfIsTranscribing: Int = a_2.e(_stmt, "is_transcribing")
                val _cursorIndexOfCreateTime: Int = a_2.e(_stmt, "create_time")
                val _result: RecordingEntity?
                if (_stmt.step()) {
                    val _tmpDetailId: String
                    _tmpDetailId = _stmt.getText(_cursorIndexOfDetailId)
                    val _tmpMachineCode: String
                    _tmpMachineCode = _stmt.getText(_cursorIndexOfMachineCode)
                    val _tmpUsageTime: String
                    _tmpUsageTime = _stmt.getText(_cursorIndexOfUsageTime)
                    val _tmpContent: String
                    _tmpContent = _stmt.getText(_cursorIndexOfContent)
                    val _tmpTranscription: String?
                    if (_stmt.isNull(_cursorIndexOfTranscription)) {
                        _tmpTranscription = null
                    } else {
                        _tmpTranscription = _stmt.getText(_cursorIndexOfTranscription)
                    }
                    val _tmpTranslation: String?
                    if (_stmt.isNull(_cursorIndexOfTranslation)) {
                        _tmpTranslation = null
                    } else {
                        _tmpTranslation = _stmt.getText(_cursorIndexOfTranslation)
                    }
                    val _tmpTranslationLang: String?
                    if (_stmt.isNull(_cursorIndexOfTranslationLang)) {
                        _tmpTranslationLang = null
                    } else {
                        _tmpTranslationLang = _stmt.getText(_cursorIndexOfTranslationLang)
                    }
                    val _tmpSummary: String?
                    if (_stmt.isNull(_cursorIndexOfSummary)) {
                        _tmpSummary = null
                    } else {
                        _tmpSummary = _stmt.getText(_cursorIndexOfSummary)
                    }
                    val _tmpTimelineJson: String?
                    if (_stmt.isNull(_cursorIndexOfTimelineJson)) {
                        _tmpTimelineJson = null
                    } else {
                        _tmpTimelineJson = _stmt.getText(_cursorIndexOfTimelineJson)
                    }
                    val _tmpAudioPath: String?
                    if (_stmt.isNull(_cursorIndexOfAudioPath)) {
                        _tmpAudioPath = null
                    } else {
                        _tmpAudioPath = _stmt.getText(_cursorIndexOfAudioPath)
                    }
                    val _tmpPolishedContent: String?
                    if (_stmt.isNull(_cursorIndexOfPolishedContent)) {
                        _tmpPolishedContent = null
                    } else {
                        _tmpPolishedContent = _stmt.getText(_cursorIndexOfPolishedContent)
                    }
                    val _tmpSummaryContent: String?
                    if (_stmt.isNull(_cursorIndexOfSummaryContent)) {
                        _tmpSummaryContent = null
                    } else {
                        _tmpSummaryContent = _stmt.getText(_cursorIndexOfSummaryContent)
                    }
                    val _tmpMindMapPath: String?
                    if (_stmt.isNull(_cursorIndexOfMindMapPath)) {
                        _tmpMindMapPath = null
                    } else {
                        _tmpMindMapPath = _stmt.getText(_cursorIndexOfMindMapPath)
                    }
                    val _tmpRecognitionLang: String?
                    if (_stmt.isNull(_cursorIndexOfRecognitionLang)) {
                        _tmpRecognitionLang = null
                    } else {
                        _tmpRecognitionLang = _stmt.getText(_cursorIndexOfRecognitionLang)
                    }
                    val _tmpDuration: Int?
                    if (_stmt.isNull(_cursorIndexOfDuration)) {
                        // duration uses the same NULL check and Long-to-Int narrowing as in
                        // loadRecordings.
                        _tmpDuration = null
                    } else {
                        _tmpDuration = _stmt.getLong(_cursorIndexOfDuration).toInt()
                    }
                    val _tmpIsMemberRecord: Boolean
                    val _tmp: Int
                    // Flags again follow the rule that nonzero means true.
                    _tmp = _stmt.getLong(_cursorIndexOfIsMemberRecord).toInt()
                    _tmpIsMemberRecord = _tmp != 0
                    val _tmpIsTranscribing: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_cursorIndexOfIsTranscribing).toInt()
                    _tmpIsTranscribing = _tmp_1 != 0
                    val _tmpCreateTime: Long
                    _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime)
                    // Positional construction in RecordingEntity's parameter order, identical to
                    // the list mapping.
                    _result = RecordingEntity(_tmpDetailId,_tmpMachineCode,_tmpUsageTime,_tmpContent,_tmpTranscription,_tmpTranslation,_tmpTranslationLang,_tmpSummary,_tmpTimelineJson,_tmpAudioPath,_tmpPolishedContent,_tmpSummaryContent,_tmpMindMapPath,_tmpRecognitionLang,_tmpDuration,_tmpIsMemberRecord,_tmpIsTranscribing,_tmpCreateTime)
                } else {
                    _result = null
                }
                // The return runs inside try, and the finally block closes the statement before
                // invoke completes.
                return _result
            } finally {
                _stmt.close()
            } }
        // Case 8 fetches one recording by detail_id, or null when that id is absent.
        8 -> { val _argument = argument
            val _conn = input as DatabaseConnection
            val _stmt = _conn.prepare("SELECT * FROM recording WHERE detail_id = ?")
            var _argIndex = 1
            try {
                _stmt.bindText(_argIndex, _argument)
                val _cursorIndexOfDetailId: Int = a_2.e(_stmt, "detail_id")
                val _cursorIndexOfMachineCode: Int = a_2.e(_stmt, "machine_code")
                val _cursorIndexOfUsageTime: Int = a_2.e(_stmt, "usage_time")
                val _cursorIndexOfContent: Int = a_2.e(_stmt, "content")
                val _cursorIndexOfTranscription: Int = a_2.e(_stmt, "transcription")
                val _cursorIndexOfTranslation: Int = a_2.e(_stmt, "translation")
                val _cursorIndexOfTranslationLang: Int = a_2.e(_stmt, "translation_lang")
                val _cursorIndexOfSummary: Int = a_2.e(_stmt, "summary")
                val _cursorIndexOfTimelineJson: Int = a_2.e(_stmt, "timeline_json")
                val _cursorIndexOfAudioPath: Int = a_2.e(_stmt, "audio_path")
                val _cursorIndexOfPolishedContent: Int = a_2.e(_stmt, "polished_content")
                val _cursorIndexOfSummaryContent: Int = a_2.e(_stmt, "summary_content")
                val _cursorIndexOfMindMapPath: Int = a_2.e(_stmt, "mind_map_path")
                val _cursorIndexOfRecognitionLang: Int = a_2.e(_stmt, "recognition_lang")
                val _cursorIndexOfDuration: Int = a_2.e(_stmt, "duration")
                val _cursorIndexOfIsMemberRecord: Int = a_2.e(_stmt, "is_member_record")
                val _cursorIndexOfIsTranscribing: Int = a_2.e(_stmt, "is_transcribing")
                val _cursorIndexOfCreateTime: Int = a_2.e(_stmt, "create_time")
                val _result: RecordingEntity?
                if (_stmt.step()) {
                    val _tmpDetailId: String
                    _tmpDetailId = _stmt.getText(_cursorIndexOfDetailId)
                    val _tmpMachineCode: String
                    _tmpMachineCode = _stmt.getText(_cursorIndexOfMachineCode)
                    val _tmpUsageTime: String
                    _tmpUsageTime = _stmt.getText(_cursorIndexOfUsageTime)
                    val _tmpContent: String
                    _tmpContent = _stmt.getText(_cursorIndexOfContent)
                    val _tmpTranscription: String?
                    if (_stmt.isNull(_cursorIndexOfTranscription)) {
                        _tmpTranscription = null
                    } else {
                        _tmpTranscription = _stmt.getText(_cursorIndexOfTranscription)
                    }
                    val _tmpTranslation: String?
                    if (_stmt.isNull(_cursorIndexOfTranslation)) {
                        _tmpTranslation = null
                    } else {
                        _tmpTranslation = _stmt.getText(_cursorIndexOfTranslation)
                    }
                    val _tmpTranslationLang: String?
                    if (_stmt.isNull(_cursorIndexOfTranslationLang)) {
                        _tmpTranslationLang = null
                    } else {
                        _tmpTranslationLang = _stmt.getText(_cursorIndexOfTranslationLang)
                    }
                    val _tmpSummary: String?
                    if (_stmt.isNull(_cursorIndexOfSummary)) {
                        _tmpSummary = null
                    } else {
                        _tmpSummary = _stmt.getText(_cursorIndexOfSummary)
                    }
                    val _tmpTimelineJson: String?
                    if (_stmt.isNull(_cursorIndexOfTimelineJson)) {
                        _tmpTimelineJson = null
                    } else {
                        _tmpTimelineJson = _stmt.getText(_cursorIndexOfTimelineJson)
                    }
                    val _tmpAudioPath: String?
                    if (_stmt.isNull(_cursorIndexOfAudioPath)) {
                        _tmpAudioPath = null
                    } else {
                        _tmpAudioPath = _stmt.getText(_cursorIndexOfAudioPath)
                    }
                    val _tmpPolishedContent: String?
                    if (_stmt.isNull(_cursorIndexOfPolishedContent)) {
                        _tmpPolishedContent = null
                    } else {
                        _tmpPolishedContent = _stmt.getText(_cursorIndexOfPolishedContent)
                    }
                    val _tmpSummaryContent: String?
                    if (_stmt.isNull(_cursorIndexOfSummaryContent)) {
                        _tmpSummaryContent = null
                    } else {
                        _tmpSummaryContent = _stmt.getText(_cursorIndexOfSummaryContent)
                    }
                    val _tmpMindMapPath: String?
                    if (_stmt.isNull(_cursorIndexOfMindMapPath)) {
                        _tmpMindMapPath = null
                    } else {
                        _tmpMindMapPath = _stmt.getText(_cursorIndexOfMindMapPath)
                    }
                    val _tmpRecognitionLang: String?
                    if (_stmt.isNull(_cursorIndexOfRecognitionLang)) {
                        _tmpRecognitionLang = null
                    } else {
                        _tmpRecognitionLang = _stmt.getText(_cursorIndexOfRecognitionLang)
                    }
                    val _tmpDuration: Int?
                    if (_stmt.isNull(_cursorIndexOfDuration)) {
                        _tmpDuration = null
                    } else {
                        // A NULL duration yields null. Otherwise the stored Long is narrowed to
                        // Int.
                        _tmpDuration = _stmt.getLong(_cursorIndexOfDuration).toInt()
                    }
                    val _tmpIsMemberRecord: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_cursorIndexOfIsMemberRecord).toInt()
                    _tmpIsMemberRecord = _tmp != 0
                    val _tmpIsTranscribing: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_cursorIndexOfIsTranscribing).toInt()
                    _tmpIsTranscribing = _tmp_1 != 0
                    val _tmpCreateTime: Long
                    _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime)
                    // Entity built with the same argument order as every other recording mapping
                    // here.
                    _result = RecordingEntity(_tmpDetailId,_tmpMachineCode,_tmpUsageTime,_tmpContent,_tmpTranscription,_tmpTranslation,_tmpTranslationLang,_tmpSummary,_tmpTimelineJson,_tmpAudioPath,_tmpPolishedContent,_tmpSummaryContent,_tmpMindMapPath,_tmpRecognitionLang,_tmpDuration,_tmpIsMemberRecord,_tmpIsTranscribing,_tmpCreateTime)
                } else {
                    _result = null
                }
                // Null flows straight back to the caller when no recording has this detail_id.
                return _result
            } finally {
                _stmt.close()
            } }
        // Case 9 deletes the recording row or rows with detail_id equal to argument. An unknown id
        // changes nothing.
        9 -> { val _argument = argument
            val _conn = input as DatabaseConnection
            val _stmt = _conn.prepare("DELETE FROM recording WHERE detail_id = ?")
            var _argIndex = 1
            try {
                _stmt.bindText(_argIndex, _argument)
                // One step runs the DELETE, and no affected-row count is read.
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit }
        // Case 10 runs the same SELECT and mapping as case 8, so for the same argument both return
        // equal results.
        10 -> { val _argument = argument
            val _conn = input as DatabaseConnection
            val _stmt = _conn.prepare("SELECT * FROM recording WHERE detail_id = ?")
            var _argIndex = 1
            try {
                _stmt.bindText(_argIndex, _argument)
                val _cursorIndexOfDetailId: Int = a_2.e(_stmt, "detail_id")
                val _cursorIndexOfMachineCode: Int = a_2.e(_stmt, "machine_code")
                val _cursorIndexOfUsageTime: Int = a_2.e(_stmt, "usage_time")
                val _cursorIndexOfContent: Int = a_2.e(_stmt, "content")
                val _cursorIndexOfTranscription: Int = a_2.e(_stmt, "transcription")
                val _cursorIndexOfTranslation: Int = a_2.e(_stmt, "translation")
                val _cursorIndexOfTranslationLang: Int = a_2.e(_stmt, "translation_lang")
                val _cursorIndexOfSummary: Int = a_2.e(_stmt, "summary")
                val _cursorIndexOfTimelineJson: Int = a_2.e(_stmt, "timeline_json")
                val _cursorIndexOfAudioPath: Int = a_2.e(_stmt, "audio_path")
                val _cursorIndexOfPolishedContent: Int = a_2.e(_stmt, "polished_content")
                val _cursorIndexOfSummaryContent: Int = a_2.e(_stmt, "summary_content")
                val _cursorIndexOfMindMapPath: Int = a_2.e(_stmt, "mind_map_path")
                val _cursorIndexOfRecognitionLang: Int = a_2.e(_stmt, "recognition_lang")
                val _cursorIndexOfDuration: Int = a_2.e(_stmt, "duration")
                val _cursorIndexOfIsMemberRecord: Int = a_2.e(_stmt, "is_member_record")
                val _cursorIndexOfIsTranscribing: Int = a_2.e(_stmt, "is_transcribing")
                val _cursorIndexOfCreateTime: Int = a_2.e(_stmt, "create_time")
                val _result: RecordingEntity?
                if (_stmt.step()) {
                    val _tmpDetailId: String
                    _tmpDetailId = _stmt.getText(_cursorIndexOfDetailId)
                    val _tmpMachineCode: String
                    _tmpMachineCode = _stmt.getText(_cursorIndexOfMachineCode)
                    val _tmpUsageTime: String
                    _tmpUsageTime = _stmt.getText(_cursorIndexOfUsageTime)
                    val _tmpContent: String
                    _tmpContent = _stmt.getText(_cursorIndexOfContent)
                    val _tmpTranscription: String?
                    if (_stmt.isNull(_cursorIndexOfTranscription)) {
                        _tmpTranscription = null
                    } else {
                        _tmpTranscription = _stmt.getText(_cursorIndexOfTranscription)
                    }
                    val _tmpTranslation: String?
                    if (_stmt.isNull(_cursorIndexOfTranslation)) {
                        _tmpTranslation = null
                    } else {
                        _tmpTranslation = _stmt.getText(_cursorIndexOfTranslation)
                    }
                    val _tmpTranslationLang: String?
                    if (_stmt.isNull(_cursorIndexOfTranslationLang)) {
                        _tmpTranslationLang = null
                    } else {
                        _tmpTranslationLang = _stmt.getText(_cursorIndexOfTranslationLang)
                    }
                    val _tmpSummary: String?
                    if (_stmt.isNull(_cursorIndexOfSummary)) {
                        _tmpSummary = null
                    } else {
                        _tmpSummary = _stmt.getText(_cursorIndexOfSummary)
                    }
                    val _tmpTimelineJson: String?
                    if (_stmt.isNull(_cursorIndexOfTimelineJson)) {
                        _tmpTimelineJson = null
                    } else {
                        _tmpTimelineJson = _stmt.getText(_cursorIndexOfTimelineJson)
                    }
                    val _tmpAudioPath: String?
                    if (_stmt.isNull(_cursorIndexOfAudioPath)) {
                        _tmpAudioPath = null
                    } else {
                        _tmpAudioPath = _stmt.getText(_cursorIndexOfAudioPath)
                    }
                    val _tmpPolishedContent: String?
                    if (_stmt.isNull(_cursorIndexOfPolishedContent)) {
                        _tmpPolishedContent = null
                    } else {
                        _tmpPolishedContent = _stmt.getText(_cursorIndexOfPolishedContent)
                    }
                    val _tmpSummaryContent: String?
                    if (_stmt.isNull(_cursorIndexOfSummaryContent)) {
                        _tmpSummaryContent = null
                    } else {
                        _tmpSummaryContent = _stmt.getText(_cursorIndexOfSummaryContent)
                    }
                    val _tmpMindMapPath: String?
                    if (_stmt.isNull(_cursorIndexOfMindMapPath)) {
                        _tmpMindMapPath = null
                    } else {
                        _tmpMindMapPath = _stmt.getText(_cursorIndexOfMindMapPath)
                    }
                    val _tmpRecognitionLang: String?
                    if (_stmt.isNull(_cursorIndexOfRecognitionLang)) {
                        _tmpRecognitionLang = null
                    } else {
                        _tmpRecognitionLang = _stmt.getText(_cursorIndexOfRecognitionLang)
                    }
                    val _tmpDuration: Int?
                    if (_stmt.isNull(_cursorIndexOfDuration)) {
                        _tmpDuration = null
                    } else {
                        _tmpDuration = _stmt.getLong(_cursorIndexOfDuration).toInt()
                    }
                    val _tmpIsMemberRecord: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_cursorIndexOfIsMemberRecord).toInt()
                    _tmpIsMemberRecord = _tmp != 0
                    val _tmpIsTranscribing: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_cursorIndexOfIsTranscribing).toInt()
                    _tmpIsTranscribing = _tmp_1 != 0
                    val _tmpCreateTime: Long
                    _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime)
                    // Constructed in the same positional order as the other recording branches.
                    _result = RecordingEntity(_tmpDetailId,_tmpMachineCode,_tmpUsageTime,_tmpContent,_tmpTranscription,_tmpTranslation,_tmpTranslationLang,_tmpSummary,_tmpTimelineJson,_tmpAudioPath,_tmpPolishedContent,_tmpSummaryContent,_tmpMindMapPath,_tmpRecognitionLang,_tmpDuration,_tmpIsMemberRecord,_tmpIsTranscribing,_tmpCreateTime)
                } else {
                    _result = null
                }
                return _result
            } finally {
                _stmt.close()
            } }
        // Case 11 returns the full list for a machine code through loadRecordings.
        11 -> loadRecordings(input)
        // Case 12 reads one server_data row by data_key and returns it as a CacheEntry, or null
        // when the key is absent.
        12 -> { val _argument = argument
            val _conn = input as DatabaseConnection
            val _stmt = _conn.prepare("SELECT * FROM server_data WHERE data_key = ?")
            var _argIndex = 1
            try {
                _stmt.bindText(_argIndex, _argument)
                // This table uses snake_case column names. The names passed to a_2.e must match
                // the schema exactly.
                val _cursorIndexOfDataKey: Int = a_2.e(_stmt, "data_key")
                val _cursorIndexOfDataContent: Int = a_2.e(_stmt, "data_content")
                val _cursorIndexOfVersion: Int = a_2.e(_stmt, "version")
                val _cursorIndexOfUpdateTime: Int = a_2.e(_stmt, "update_time")
                val _result: CacheEntry?
                if (_stmt.step()) {
                    val _tmpDataKey: String
                    // data_key and data_content are read directly because CacheEntry takes them as
                    // non-null Strings.
                    _tmpDataKey = _stmt.getText(_cursorIndexOfDataKey)
                    val _tmpDataContent: String
                    _tmpDataContent = _stmt.getText(_cursorIndexOfDataContent)
                    val _tmpVersion: Int
                    // version is stored as an integer and narrowed from Long to Int. update_time
                    // is kept as a full Long.
                    _tmpVersion = _stmt.getLong(_cursorIndexOfVersion).toInt()
                    val _tmpUpdateTime: Long
                    _tmpUpdateTime = _stmt.getLong(_cursorIndexOfUpdateTime)
                    // Arguments follow CacheEntry's order: key, content, version, update time.
                    _result = CacheEntry(_tmpDataKey,_tmpDataContent,_tmpVersion,_tmpUpdateTime)
                } else {
                    _result = null
                }
                return _result
            } finally {
                _stmt.close()
            } }
        // Case 13 reads one user_data row by key into a KeyValueEntity, or returns null when the
        // key is absent.
        13 -> { val _argument = argument
            val _conn = input as DatabaseConnection
            // user_data uses camelCase column names, unlike server_data, so dataKey and updateTime
            // must be spelled exactly as they appear here.
            val _stmt = _conn.prepare("SELECT * FROM user_data WHERE dataKey = ?")
            var _argIndex = 1
            try {
                _stmt.bindText(_argIndex, _argument)
                val _cursorIndexOfDataKey: Int = a_2.e(_stmt, "dataKey")
                val _cursorIndexOfDataContent: Int = a_2.e(_stmt, "dataContent")
                val _cursorIndexOfVersion: Int = a_2.e(_stmt, "version")
                val _cursorIndexOfUpdateTime: Int = a_2.e(_stmt, "updateTime")
                val _result: KeyValueEntity?
                if (_stmt.step()) {
                    val _tmpDataKey: String
                    _tmpDataKey = _stmt.getText(_cursorIndexOfDataKey)
                    val _tmpDataContent: String
                    _tmpDataContent = _stmt.getText(_cursorIndexOfDataContent)
                    val _tmpVersion: Int
                    // version is narrowed to Int, while updateTime stays a Long.
                    _tmpVersion = _stmt.getLong(_cursorIndexOfVersion).toInt()
                    val _tmpUpdateTime: Long
                    _tmpUpdateTime = _stmt.getLong(_cursorIndexOfUpdateTime)
                    // Arguments follow KeyValueEntity's order: key, content, version, update time.
                    _result = KeyValueEntity(_tmpDataKey,_tmpDataContent,_tmpVersion,_tmpUpdateTime)
                } else {
                    _result = null
                }
                return _result
            } finally {
                _stmt.close()
            } }
        // Case 14 deletes the user_data row or rows whose dataKey equals argument. The local name
        // differs, but the bound value is still argument.
        14 -> { val _key = argument
            val _conn = input as DatabaseConnection
            val _stmt = _conn.prepare("DELETE FROM user_data WHERE dataKey = ?")
            var _argIndex = 1
            try {
                _stmt.bindText(_argIndex, _key)
                // One step runs the DELETE. An absent key leaves the table unchanged and still
                // yields Unit.
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit }
        else -> { val originContent = input as String
            // Every caseIndex outside 0 to 14, including negative values, lands in this fallback.
            // Here the input must be a String, and StringUtils.isValid decides which of two merge
            // paths applies.
            if (StringUtils.isValid(originContent)) {
                // For valid content the longer string wins, and a tie keeps originContent.
                // originContent "abc" with argument "abcde" yields "abcde". originContent "abcd"
                // with argument "wxyz" yields "abcd".
                if (originContent.length < argument.length) argument else originContent
            } else {
                // When the content is not valid, the result is whatever HashUtils.merge returns,
                // with argument passed first and originContent second.
                HashUtils.merge(argument, originContent)
            } }
    }
}
