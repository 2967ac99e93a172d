package resource;

import java.lang.ref.WeakReference;

import tracking.ReferenceTracker;

/**
 * A weak reference to a resource, registered with its tracker's queue and tracked by it.
 */
public final class ResourceReference extends WeakReference<Object> {
    public ResourceReference(ReferenceTracker tracker, Object resource) {
        // Once the resource is collected, this reference is put on the tracker's queue.
        super(resource, tracker.referenceQueue);
        tracker.references.add(this);
    }
}
