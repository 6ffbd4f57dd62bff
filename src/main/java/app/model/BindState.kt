package app.model

/** Binding state of a device as the server's identify call reports it. */
enum class BindState {
    UNBOUND,
    BOUND_CURRENT,
    BOUND_OTHER,
}
