// Stand-in for the Flutter Firebase core plugin.
package io.flutter.plugins.firebase.core

import tasks.TaskHandle

class GeneratedAndroidFirebaseCore {
    /**
     * Pigeon's real Result is generic; this stub takes Any? instead.
     */
    interface Result {
        fun success(result: Any?)

        fun error(error: Throwable)
    }

    interface VoidResult {
        fun success()

        fun error(error: Throwable)
    }
}

object FlutterFirebaseCorePlugin {
    fun h(result: GeneratedAndroidFirebaseCore.VoidResult, task: TaskHandle) {
        if (task.isSuccessful) result.success() else result.error(task.exception!!)
    }

    fun o(result: GeneratedAndroidFirebaseCore.Result, task: TaskHandle) {
        if (task.isSuccessful) result.success(task.result) else result.error(task.exception!!)
    }
}
