/*
 * Receives a computed result; ResultDelivery calls it when run.
 */
package async;

public interface ResultConsumer {
    void accept(Object result);
}
