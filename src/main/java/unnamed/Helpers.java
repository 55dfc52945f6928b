/*
 * One-element lists, and plain Java values turned into JSON values (maps, collections and arrays
 * recursively) for the JSON codec.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class Helpers {
    public static <T> List<T> listOf(T item) {
        return Collections.singletonList(item);
    }

    public static Object wrap(Object value) {
        return JSONObject.wrap(value);
    }
}
