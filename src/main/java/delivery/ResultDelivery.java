/*
 * A Runnable that hands a stored result to its consumer when run, so the delivery can be posted to
 * a thread.
 */
package delivery;

import async.ResultConsumer;

/**
 * Kind 5 gives the consumer the result.
 */
public final class ResultDelivery implements Runnable {
    public final int kind;
    public final ResultConsumer consumer;
    public final Object result;

    public ResultDelivery(int kind, ResultConsumer consumer, Object result) {
        this.kind = kind;
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void run() {
        consumer.accept(result);
    }
}
