package drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Wraps a drawable and hands it this drawable's state.
 */
public final class StateDrawable extends DrawableWrapper {
    public StateDrawable(Drawable drawable) {
        super(drawable);
    }

    /**
     * Gives the wrapped drawable the current state; true when it changed or force is set.
     */
    public boolean refreshState(boolean force) {
        // onStateChange runs first, so the state is passed on even when force is true.
        return onStateChange(getState()) || force;
    }
}
