/*
 * Names one configurable setting by a string key, holding its default value and the updater that
 * writes its value into a cache digest. A null or empty key is rejected, and two options are equal
 * when their keys match, whatever their defaults or updaters.
 */
package glide.options;

import android.text.TextUtils;

import common.MultiCallback;

public final class Option {
    public static final MultiCallback NO_OP_UPDATER = new MultiCallback(6);
    public final Object defaultValue;
    /**
     * Filled lazily by Options.updateDiskCacheKey; volatile so the stored array is visible to
     * other threads.
     */
    public volatile byte[] keyBytes;
    public final String key;
    public final Transformation updater;

    public Option(String key, Object defaultValue, Transformation updater) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.defaultValue = defaultValue;
        this.updater = updater;
    }

    public static Option memory(String key, Object defaultValue) {
        return new Option(key, defaultValue, NO_OP_UPDATER);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Option) {
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return "Option{key='" + this.key + "'}";
    }
}
