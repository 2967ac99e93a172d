/*
 * A task that returns a result or throws any exception.
 */
package async;

public interface ResultCallable {
    Object call() throws Exception;
}
