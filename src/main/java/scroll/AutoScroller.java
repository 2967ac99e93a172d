package scroll;

import android.widget.ListView;

/**
 * Scrolls a list while a drag holds near its edge; SpeedSampleTask type 3 is one frame.
 */
public final class AutoScroller {
    public final ListView listView;
    public final RampScroller scroller;
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public AutoScroller(ListView listView, RampScroller scroller) {
        this.listView = listView;
        this.scroller = scroller;
    }

    /**
     * Whether the list can still scroll the way the ramp moves it.
     */
    public boolean shouldAnimate() {
        // A positive deltaScale checks scrolling down (direction 1); zero or negative checks
        // scrolling up.
        return listView.canScrollList(scroller.deltaScale > 0 ? 1 : -1);
    }
}
