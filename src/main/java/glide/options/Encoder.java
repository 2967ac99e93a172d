/*
 * Contract for writing data to a file under given options, returning a boolean.
 */
package glide.options;

import java.io.File;

public interface Encoder {
    boolean encode(Object data, File file, Options options);
}
