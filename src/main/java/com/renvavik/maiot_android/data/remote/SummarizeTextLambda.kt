/*
 * Asks the model, through streamChat, for a structured JSON summary of transcribed speech,
 * forwarding streamed chunks and errors as they arrive. The full reply is handed to SummaryParser,
 * whose result reaches onComplete. The prompt requests the same summary/main_title/sections shape
 * that the parser reads first.
 */
package com.renvavik.maiot_android.data.remote

/**
 * 内容总结
 *
 * @param text 待总结的文本
 * @param onChunk 回调，每收到一个chunk时调用
 * @param onError 错误回调
 * @param onComplete 完成回调，返回解析后的总结结果
 */
suspend fun summarizeText(
    text: String,
    onChunk: (String) -> Unit,
    onError: (String) -> Unit,
    onComplete: (SummaryResult) -> Unit
) {
    streamChat(
        systemPrompt = """你是一个专业的内容总结助手。请对以下语音转写内容进行结构化总结。

【输出要求】
1. 必须返回严格的 JSON 格式
2. 所有字符串值必须用英文双引号 " 包围
3. 不要在 JSON 外添加任何文字、markdown 代码块或解释
4. 确保 JSON 格式完整闭合（所有 [ 和 { 都有对应的 ] 和 }）

【内容要求】
1. main_title: 核心主题（20字以内）
2. sections: 2-4个小节
3. 每个 section 包含 sub_title（15字以内）和 points 数组（2-5个要点，每个30字以内）

【返回格式（严格遵守）】
{"summary":{"main_title":"主标题","sections":[{"sub_title":"小节标题","points":["要点一","要点二","要点三"]}]}}

直接返回上述格式的 JSON，不要任何其他内容。""",
        userMessage = text,
        onChunk = onChunk,
        onComplete = { response ->
            SummaryParser(response, onComplete)
        },
        onError = onError
    )
}
