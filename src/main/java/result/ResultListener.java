/*
 * Receives a task's value on success or its error on failure.
 */
package result;

public interface ResultListener {
    void onResult(Object value);

    void onFailure(Throwable error);
}
