/* Compose's Saver(save, restore) as the merged class the first commit names (kind 1): save and restore hand on to the two functions. */
package functions;

import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class SaverLambda implements Saver<Object, Object> {
    private final int kind;
    private final Function2 save;
    private final Function1 restore;

    public SaverLambda(int kind, Function2 save, Function1 restore) {
        this.kind = kind;
        this.save = save;
        this.restore = restore;
    }

    @Override
    public Object save(SaverScope scope, Object value) {
        return save.invoke(scope, value);
    }

    @Override
    public Object restore(Object value) {
        return restore.invoke(value);
    }
}
