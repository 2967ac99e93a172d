package appbar;

import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

public final class TransitionHelper {
    public final ViewGroup host;

    public TransitionHelper(ViewGroup host) {
        this.host = host;
    }

    /**
     * Animates the change in host from the first view to the second.
     */
    public static void applyTransition(ViewGroup host, View from, View to) {
        // Must come before the visibility changes, so the transition captures the start state and
        // animates to the new one.
        TransitionManager.beginDelayedTransition(host);
        from.setVisibility(View.GONE);
        to.setVisibility(View.VISIBLE);
    }
}
