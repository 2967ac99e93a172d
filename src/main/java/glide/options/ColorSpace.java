/*
 * Lists the two color spaces an image can be decoded into.
 */
package glide.options;

public enum ColorSpace {
    SRGB,
    DISPLAY_P3
}
