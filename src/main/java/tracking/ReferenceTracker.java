package tracking;

import java.lang.ref.ReferenceQueue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import resource.ResourceReference;

/**
 * Tracks ResourceReferences until their resource is collected and SpeedSampleTask type 1 takes
 * them from referenceQueue.
 */
public final class ReferenceTracker {
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    /**
     * A concurrent set, so adding and removing may happen on different threads.
     */
    public final Set<ResourceReference> references = ConcurrentHashMap.newKeySet();

    public void cleanupReference(ResourceReference reference) {
        // Removing a reference that isn't tracked does nothing.
        references.remove(reference);
    }
}
