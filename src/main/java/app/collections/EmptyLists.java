/*
 * The shared empty list the first commit's Java passes where a state field is cleared.
 */
package app.collections;

import java.util.Collections;
import java.util.List;

public final class EmptyLists {
    public static final List EMPTY = Collections.emptyList();

    private EmptyLists() {
    }
}
