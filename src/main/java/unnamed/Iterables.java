/*
 * A size hint for building a list from an iterable.
 */
package unnamed;

import java.util.Collection;

public final class Iterables {
    public static int collectionSizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
