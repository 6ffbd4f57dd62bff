package kotlinx.coroutines.flow;

import kotlinx.coroutines.channels.BufferOverflow;

/** The StateFlow and SharedFlow factories as the app's Java code calls them. */
public final class i_2 {
    private i_2() {
    }

    public static <T> MutableStateFlow<T> c(T value) {
        return StateFlowKt.MutableStateFlow(value);
    }

    /** MutableSharedFlow$default: replay and extraBufferCapacity 0; mask bit 4 leaves onBufferOverflow default. */
    public static <T> MutableSharedFlow<T> b(int mask, BufferOverflow onBufferOverflow) {
        return SharedFlowKt.MutableSharedFlow(0, 0, (mask & 4) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow);
    }
}
