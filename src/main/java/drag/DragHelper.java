package drag;

import android.content.Context;
import android.widget.OverScroller;

/**
 * A sheet's drag helper; state 2 is settling, moved by the scroller.
 */
public final class DragHelper {
    public final OverScroller scroller;
    public int dragState;

    public DragHelper(Context context) {
        this.scroller = new OverScroller(context);
    }

    public void setDragState(int state) {
        dragState = state;
        if (state == 0) {
            // Going idle stops any settle still running on the scroller.
            scroller.abortAnimation();
        }
    }

    /**
     * Moves a settle one step; false once it has stopped.
     */
    public boolean isSettling() {
        // Drops to idle once the scroller has finished, so the false return that follows ends
        // polling.
        if (dragState == 2 && !scroller.computeScrollOffset()) {
            setDragState(0);
        }
        return dragState == 2;
    }
}
