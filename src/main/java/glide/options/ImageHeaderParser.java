/*
 * Reads an image's type and its orientation from either a ByteBuffer or an InputStream, the
 * orientation reads also taking a BufferPool, and every method may throw IOException.
 */
package glide.options;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import pool.BufferPool;

public interface ImageHeaderParser {
    ImageType getType(ByteBuffer byteBuffer) throws IOException;
    int getOrientation(ByteBuffer byteBuffer, BufferPool bufferPool) throws IOException;
    ImageType getType(InputStream inputStream) throws IOException;
    int getOrientation(InputStream inputStream, BufferPool bufferPool) throws IOException;
}
