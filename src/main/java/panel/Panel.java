package panel;

import menu.ObserverHolder;

/**
 * A panel, the observer it registered with its holder, and the item it shows.
 */
public final class Panel {
    public boolean open;
    public ObserverHolder observerHolder;
    public Object observer;
    public Object boundItem;

    /**
     * Only closes; the observer and the bound item are kept either way.
     */
    public void reset(boolean close) {
        if (close) {
            open = false;
        }
    }
}
