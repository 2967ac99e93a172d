package glide.options;

import android.text.TextUtils;

import common.MultiCallback;

/**
 * Identity is the key string alone; defaultValue and updater play no part in equals or hashCode.
 */
public final class Option {
    public static final MultiCallback NO_OP_UPDATER = new MultiCallback(6);
    public final Object defaultValue;
    /**
     * Filled lazily by Options; volatile so other threads see the cached array. Racing writers
     * store equal bytes from the same key.
     */
    public volatile byte[] keyBytes;
    public final String key;
    public final Transformation updater;

    public Option(String str, Object obj, Transformation transformation) {
        // Null and empty keys are rejected, since equality and hashing rely on the key.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = str;
        this.defaultValue = obj;
        this.updater = transformation;
    }

    public static Option memory(String str, Object obj) {
        return new Option(str, obj, NO_OP_UPDATER);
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
