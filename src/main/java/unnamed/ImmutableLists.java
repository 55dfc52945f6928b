/*
 * A read-only list view of an array.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ImmutableLists {
    public static <T> List<T> asList(T[] items) {
        return Collections.unmodifiableList(Arrays.asList(items));
    }
}
