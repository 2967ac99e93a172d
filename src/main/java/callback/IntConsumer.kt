/*
 * A Kotlin fun interface over the JDK IntConsumer, so lambdas implement it.
 */
package callback

fun interface IntConsumer : java.util.function.IntConsumer
