/*
 * Typed preferences by PreferenceKey in insertion order; a frozen map rejects changes.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PreferenceMap {
    private final Map<PreferenceKey, Object> map;
    private final boolean frozen;

    public PreferenceMap(boolean frozen) {
        // A LinkedHashMap keeps entries in the order their keys were first set.
        this(new LinkedHashMap<>(), frozen);
    }

    public PreferenceMap(Map<PreferenceKey, Object> map, boolean frozen) {
        this.map = map;
        this.frozen = frozen;
    }

    /**
     * Every mutator must call this before touching the map, so a frozen map throws with nothing
     * changed.
     */
    public void checkNotFrozen() {
        if (frozen) {
            throw new IllegalStateException("Do not mutate preferences once returned to DataStore.");
        }
    }

    public void set(PreferenceKey key, Object value) {
        checkNotFrozen();
        map.put(key, value);
    }

    public Map<PreferenceKey, Object> asMap() {
        // A read-only view rather than a copy, so later sets on an unfrozen map show through it.
        return Collections.unmodifiableMap(map);
    }
}
