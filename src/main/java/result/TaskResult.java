package result;

/**
 * A value on success, else the error.
 */
public final class TaskResult {
    public final Object value;
    public final Throwable error;

    /**
     * Either argument may be null; nothing here enforces that only one of them is set.
     */
    public TaskResult(Object value, Throwable error) {
        this.value = value;
        this.error = error;
    }
}
