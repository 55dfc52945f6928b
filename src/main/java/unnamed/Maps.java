/*
 * Builds an ordered map from pairs.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {
    public static <K, V> Map<K, V> toMap(FaceEntry[] pairs) {
        Map<K, V> map = new LinkedHashMap<>(CollectionUtils.mapCapacity(pairs.length));
        for (FaceEntry pair : pairs) {
            map.put((K) pair.first, (V) pair.second);
        }
        return map;
    }
}
