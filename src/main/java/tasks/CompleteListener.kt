/*
 * Called once with a finished task, whether it failed or not.
 */
package tasks

fun interface CompleteListener {
    fun onComplete(task: TaskHandle)
}
