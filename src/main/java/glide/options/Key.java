/*
 * Cache key contract of equality, hash and digest input, with UTF-8 as the shared charset.
 */
package glide.options;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
    @Override
    int hashCode();

    @Override
    boolean equals(Object o);

    void updateDiskCacheKey(MessageDigest messageDigest);

    Charset CHARSET = Charset.forName("UTF-8");
}
