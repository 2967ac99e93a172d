/*
 * Writes one option's key bytes and value into a message digest.
 */
package glide.options;

import java.security.MessageDigest;

public interface Transformation {
    void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
