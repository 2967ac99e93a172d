/*
 * Key that also transforms a Resource to a target width and height.
 */
package glide.options;

import android.content.Context;

import resource.Resource;

public interface ResourceTransformation extends Key {
    Resource transform(Context context, Resource resource, int width, int height);
}
