package kotlinx.coroutines.flow;

/** The StateFlow factory as the app's Java code calls it. */
public final class i_2 {
    private i_2() {
    }

    public static <T> MutableStateFlow<T> c(T value) {
        return StateFlowKt.MutableStateFlow(value);
    }
}
