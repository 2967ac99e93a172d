/*
 * Holds chosen option values in an indexed map and serves as a cache key. Equality and hash follow
 * the map, and the digest is fed by each entry's own option updater in map index order. Lookups
 * fall back to the option's default when the map lacks it.
 */
package glide.options;

import java.security.MessageDigest;

import maps.CachedIndexedMap;

public final class Options implements Key {
    public final CachedIndexedMap values = new CachedIndexedMap();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < this.values.entryCount; i++) {
            Option option = (Option) this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            Transformation updater = option.updater;
            // key bytes are computed lazily and cached on the option
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(Key.CHARSET);
            }
            updater.update(option.keyBytes, value, messageDigest);
        }
    }

    public final Object get(Option option) {
        // Presence is checked first, so the default is used only when the option is absent from
        // the map.
        if (this.values.containsKey(option)) {
            return this.values.getOrDefault(option, null);
        }
        return option.defaultValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}
