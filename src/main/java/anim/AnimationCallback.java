package anim;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.List;

/**
 * A window-insets animation callback that leaves the insets as they are.
 */
public class AnimationCallback extends WindowInsetsAnimation.Callback {
    public AnimationCallback(int dispatchMode) {
        super(dispatchMode);
    }

    /**
     * Returning the insets unchanged means the running animations never alter what the views
     * receive.
     */
    @Override
    public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> runningAnimations) {
        return insets;
    }
}
