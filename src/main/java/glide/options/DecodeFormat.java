/*
 * Names the two preferred bitmap pixel formats, with ARGB_8888 as default.
 */
package glide.options;

public enum DecodeFormat {
    PREFER_ARGB_8888, PREFER_RGB_565;
    public static final DecodeFormat DEFAULT = DecodeFormat.PREFER_ARGB_8888;
}
