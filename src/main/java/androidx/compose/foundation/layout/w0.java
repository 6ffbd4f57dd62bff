// FlowLayoutKt: a = FlowRow(modifier, horizontalArrangement, verticalArrangement, itemVerticalAlignment, maxItemsInEachRow, maxLines, content), R8 parameter order.
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function3;

public final class w0 {
    /**
     * The constructor is private, so the class only carries its static method.
     */
    private w0() {
    }

    /**
     * Takes maxItemsInEachRow and maxLines before itemVerticalAlignment, then reorders them into
     * FlowRow's order. changed and defaults pass through untouched.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void a(Modifier modifier, Arrangement.Horizontal horizontalArrangement, Arrangement.Vertical verticalArrangement,
            int maxItemsInEachRow, int maxLines, Alignment.Vertical itemVerticalAlignment, Function3 content,
            Composer composer, int changed, int defaults) {
        // The positions must match FlowRow exactly. The two ints sit next to each other, so
        // swapping them would still compile.
        FlowLayoutKt.FlowRow(modifier, horizontalArrangement, verticalArrangement, itemVerticalAlignment,
                maxItemsInEachRow, maxLines, content, composer, changed, defaults);
    }
}
