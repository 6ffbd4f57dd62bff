package legal

import com.renvavik.maiot_android.MaiotApplication
import com.renvavik.maiot_android.R

/**
 * The two legal documents the app shows: value is the route argument ("terms"/"privacy"), titleRes
 * follows the app's locale, and the content is asked for in "zh", "ko" or "en" (anything else: en).
 */
enum class LegalDocument(val value: String, val titleRes: Int, private val zh: Int, private val ko: Int, private val en: Int) {
    TERMS("terms", R.string.legal_terms_title, R.string.legal_terms_content_zh, R.string.legal_terms_content_ko, R.string.legal_terms_content_en),
    PRIVACY("privacy", R.string.legal_privacy_title, R.string.legal_privacy_content_zh, R.string.legal_privacy_content_ko, R.string.legal_privacy_content_en);

    fun titleResId(): Int = titleRes

    fun content(language: String): String =
        MaiotApplication.instance.getString(when (language) { "zh" -> zh; "ko" -> ko; else -> en })

    fun getContent(language: String): String = content(language)
}
