package scheduling

import transport.TransportTarget

class UploadScheduler {
    val due = HashMap<TransportTarget, Int>()

    /** Keeps [attempt] for [target]; one already due is replaced only when [force] is set. */
    fun schedule(target: TransportTarget, attempt: Int, force: Boolean) {
        if (force || target !in due) {
            due[target] = attempt
        }
    }
}
