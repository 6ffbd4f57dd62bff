package app.speech

/** Where a model's files are read from: the app's assets or a directory on disk. */
enum class ModelSource { ASSETS, EXTERNAL }
