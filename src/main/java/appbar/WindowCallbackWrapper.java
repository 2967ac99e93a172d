package appbar;

import android.view.Window;

/**
 * Passes every window callback on to the wrapped one.
 */
public class WindowCallbackWrapper extends android.view.WindowCallbackWrapper {
    /**
     * Adds nothing; every call goes through to the platform wrapper.
     */
    public WindowCallbackWrapper(Window.Callback callback) {
        super(callback);
    }
}
