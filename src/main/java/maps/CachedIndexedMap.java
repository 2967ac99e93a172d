/*
 * Keeps keys and values in two parallel lists at matching indexes, so entries are read by position
 * and found by linear search. put replaces a value in place or appends a new pair, and clears the
 * cached hash. equals looks up each key in the other map, so order is ignored, and hashCode sums
 * per-entry hashes, which order also leaves unchanged.
 */
package maps;

import java.util.ArrayList;
import java.util.Objects;

/**
 * An insertion-ordered map read by index; its hash is cached until the map changes.
 */
public final class CachedIndexedMap {
    private final ArrayList<Object> keys = new ArrayList<>();
    private final ArrayList<Object> values = new ArrayList<>();
    /**
     * Counts appended pairs; the loops index up to it, so it must equal the lists' size.
     */
    public int entryCount;
    /**
     * Zero means not yet computed.
     */
    private int hash;

    public Object keyAt(int index) {
        return keys.get(index);
    }

    public Object valueAt(int index) {
        return values.get(index);
    }

    public boolean containsKey(Object key) {
        return keys.contains(key);
    }

    public Object getOrDefault(Object key, Object defaultValue) {
        int index = keys.indexOf(key);
        return index < 0 ? defaultValue : values.get(index);
    }

    public Object put(Object key, Object value) {
        // Any put clears the cache, even one that stores an equal value.
        hash = 0;
        int index = keys.indexOf(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        entryCount++;
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CachedIndexedMap) || ((CachedIndexedMap) obj).entryCount != entryCount) {
            return false;
        }
        CachedIndexedMap other = (CachedIndexedMap) obj;
        for (int i = 0; i < entryCount; i++) {
            if (!other.containsKey(keys.get(i)) || !Objects.equals(values.get(i), other.getOrDefault(keys.get(i), null))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A map whose entry hashes sum to zero recomputes on each call, giving the same result.
        if (hash == 0) {
            for (int i = 0; i < entryCount; i++) {
                // Keys a, b with values 1, 2 give (h(a)^h(1)) + (h(b)^h(2)) in either insertion
                // order.
                hash += Objects.hashCode(keys.get(i)) ^ Objects.hashCode(values.get(i));
            }
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (int i = 0; i < entryCount; i++) {
            // Prints {a=1, b=2} in insertion order; an empty map prints {}.
            text.append(i == 0 ? "" : ", ").append(keys.get(i)).append('=').append(values.get(i));
        }
        return text.append('}').toString();
    }
}
