package pool;

/**
 * A pool of byte buffers that header parsers borrow from.
 */
public interface BufferPool {
}
