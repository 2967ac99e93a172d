/*
 * A static holder that installs a window insets animation callback on a view; it cannot be
 * instantiated.
 */
package views;

import android.view.View;

import anim.AnimationCallback;

public final class ViewCallbacks {
    private ViewCallbacks() {
    }

    public static void setAnimationCallback(View view, AnimationCallback callback) {
        view.setWindowInsetsAnimationCallback(callback);
    }
}
