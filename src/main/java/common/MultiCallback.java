package common;

import glide.options.Transformation;

import java.security.MessageDigest;

/**
 * Kind 6 is Option's no-op updater, kind 7 SpeedMeter's cache; neither changes a digest.
 */
public final class MultiCallback implements Transformation {
    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Both kinds write nothing, so the digest is the same with or without this callback.
     */
    @Override
    public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        // the digest is left alone
    }
}
