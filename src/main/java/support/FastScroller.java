package support;

import android.animation.ValueAnimator;

/**
 * The fast scroller's show/hide animation; state 3 is fading out.
 */
public final class FastScroller {
    /**
     * A single animator drives both showing and hiding, over a fraction from 0 to 1.
     */
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0f, 1f);
    public int animationState;
}
