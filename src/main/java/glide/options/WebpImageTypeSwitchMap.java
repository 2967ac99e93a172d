/*
 * Maps each ImageType ordinal to a case number: WEBP 1, WEBP_A 2, ANIMATED_WEBP 3, every other
 * type 0.
 */
package glide.options;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

// Switch table for the WebP image types.
public abstract class WebpImageTypeSwitchMap {
    public static final int[] IMAGE_TYPE_CASES = new int[ImageType.values().length];

    static {
        // NoSuchFieldError is caught so the table still builds when a constant is absent at
        // runtime; that slot stays 0.
        try {
            IMAGE_TYPE_CASES[ImageType.WEBP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            IMAGE_TYPE_CASES[ImageType.WEBP_A.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            IMAGE_TYPE_CASES[ImageType.ANIMATED_WEBP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
