package app.model

/** The product pages a card can open, in the order the navigation switch map numbers them. */
enum class ModelKind { RECORDER, SMART_RECORDER, RCSP_RECORDER, BLE_RECORDER }
