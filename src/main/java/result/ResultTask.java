package result;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A task's result and the listeners that wait for it; SpeedSampleTask type 15 delivers it.
 */
public final class ResultTask {
    public volatile TaskResult result;
    public final Collection<ResultListener> listeners = new ArrayList<>();

    public static void notifyFailure(ResultTask task, Throwable error) {
        ArrayList<ResultListener> copy;
        synchronized (task) {
            // The list is copied under the lock and the listeners are called outside it, so no
            // listener runs while the lock is held.
            copy = new ArrayList<>(task.listeners);
        }
        for (ResultListener listener : copy) {
            listener.onFailure(error);
        }
    }
}
