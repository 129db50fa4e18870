/*
 * Logs only when Log.isLoggable allows the tag at that level. Tags are the names unchanged, and
 * debug formats its message only when it will be written.
 */
package logging

import android.util.Log

object LogUtil {

    fun tag(name: String): String = name

    fun error(name: String, message: String, e: Throwable) {
        val tag = tag(name)
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, e)
        }
    }

    fun debug(name: String, format: String, arg: Any?) {
        val tag = tag(name)
        if (Log.isLoggable(tag, Log.DEBUG)) {
            // String.format runs only here, so the cost of formatting is skipped when debug
            // logging is off.
            Log.d(tag, String.format(format, arg))
        }
    }
}
