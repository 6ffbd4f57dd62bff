/*
 * Sends raw speech-recognition text to AiApiService.streamChat with a fixed system prompt asking
 * for corrected plain text. The chunk and error callbacks pass straight through, and the full
 * content is forwarded to onComplete when streaming finishes.
 */
package com.renvavik.maiot_android.data.remote

/**
 * 语音识别文本精修流式服务
 */
object SpeechTextPolisher {

    /**
     * 流式精修语音识别文本
     * @param text 原始语音识别文本
     * @param onChunk 每收到一块内容时回调
     * @param onComplete 完成时回调，参数为完整的精修文本
     * @param onError 出错时回调
     */
    suspend fun polish(
        text: String,
        onChunk: (String) -> Unit,
        onComplete: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        val systemPrompt = """你是一个专业的文本精修助手。请对以下语音识别文本进行精修优化。

【精修原则】
1. 修正明显的语音识别错误（同音字、漏字、多字）
2. 调整不恰当的断句，保持语义连贯
3. 保留原文意思，不添加、不删减实质内容
4. 保持口语化风格，不过度书面化

【输出要求】
- 直接返回精修后的纯文本
- 不要添加任何解释、说明、引号或格式标记
- 不要使用 markdown 格式
- 保持原文的段落结构

请直接输出精修后的文本："""

        // The user message is the input text unchanged; all the polishing rules live in the system
        // prompt above.
        AiApiService.streamChat(
            systemPrompt = systemPrompt,
            userMsg = text,
            onChunk = onChunk,
            onComplete = { fullContent -> onComplete(fullContent) },
            onError = onError
        )
    }
}
