package tasks

/** A finished task: its result, or the exception it failed with. */
class TaskHandle(val result: Any?, val exception: Exception?) {
    val isSuccessful get() = exception == null
}
