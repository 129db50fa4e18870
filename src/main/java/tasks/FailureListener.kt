/*
 * Called with the exception that a task failed with.
 */
package tasks

fun interface FailureListener {
    fun onFailure(e: Exception)
}
