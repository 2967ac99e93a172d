/*
 * Encoder that also reports an integer encode strategy for given options.
 */
package glide.options;

public interface EncoderStrategy extends Encoder {
    int getEncodeStrategy(Options options);
}
