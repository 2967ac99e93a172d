package menu;

import java.util.ArrayList;

/**
 * Holds a target and the observers registered on it.
 */
public final class ObserverHolder {
    public final Object target;
    public final ArrayList<Object> observers = new ArrayList<>();

    public ObserverHolder(Object target) {
        this.target = target;
    }

    /**
     * Removes only the first equal entry; returns false when the observer was not there.
     */
    public boolean remove(Object observer) {
        return observers.remove(observer);
    }
}
