/*
 * Decoder contract: handles() tests whether input is supported, decode() builds a sized Resource.
 */
package glide.options;

import java.io.IOException;

import resource.Resource;

public interface ResourceDecoder {
    boolean handles(Object obj, Options options) throws IOException;
    Resource decode(Object obj, int width, int height, Options options) throws IOException;
}
