package app.adapter

import com.renvavik.maiot_android.security.guardrail.ReviewedSentence
import com.renvavik.maiot_android.security.guardrail.SentenceState
import org.json.JSONArray
import org.json.JSONObject
import store.ReviewedSentenceStore
import java.util.TreeMap

/**
 * A class R8 merged from several small ones; kind 29 is the in-memory ReviewedSentenceStore a
 * GuardrailSession keeps its sentences in, by index. A put older than the stored revision is
 * rejected. text joins the sentences' display texts line by line; json lists them with their
 * index, times, state and speaker.
 */
class i_2(@JvmField val kind: Int) : ReviewedSentenceStore {
    private val sentences = TreeMap<Int, ReviewedSentence>()

    @Synchronized
    override fun get(index: Int): ReviewedSentence? = sentences[index]

    @Synchronized
    override fun put(sentence: ReviewedSentence): Boolean {
        val current = sentences[sentence.index]
        if (current != null && current.revision > sentence.revision) return false
        sentences[sentence.index] = sentence
        return true
    }

    @Synchronized
    override fun clear() = sentences.clear()

    @Synchronized
    override fun text(): String = sentences.values.filter { it.displayText.isNotEmpty() }.joinToString("\n") { it.displayText }

    @Synchronized
    override fun json(): String = JSONArray(sentences.values.map { s ->
        JSONObject().put("sentenceIndex", s.index).put("text", s.displayText).put("start", s.startTime)
            .put("end", s.endTime).put("state", s.state.name).put("speaker", s.speaker ?: "")
    }).toString()

    @Synchronized
    override fun hasFailedDecisions(): Boolean = sentences.values.any { it.failed || it.state == SentenceState.FAILED }
}
