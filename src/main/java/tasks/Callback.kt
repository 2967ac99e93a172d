/*
 * A functional interface that lets a lambda act as a no-argument callback.
 */
package tasks

fun interface Callback {
    fun onRun()
}
