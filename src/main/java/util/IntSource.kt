/*
 * A functional interface that lets a lambda supply an int on demand.
 */
package util

fun interface IntSource {
    fun value(): Int
}
