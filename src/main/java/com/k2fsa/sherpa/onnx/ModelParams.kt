package com.k2fsa.sherpa.onnx

/** The files of a streaming transducer model in one directory, as SherpaManager builds its config from them. */
data class ModelParams(
    val modelDir: String,
    val encoderModel: String = "encoder.int8.onnx",
    val decoderModel: String = "decoder.int8.onnx",
    val joinerModel: String = "joiner.int8.onnx",
    val tokensFile: String = "tokens.txt",
    val modelType: String = "zipformer",
)
