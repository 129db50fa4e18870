/*
 * Runs as a Robolectric test and acts as the program's entry point. setup takes the activity
 * through create, start and resume, so its channel is registered. Each method name from -Dcalls,
 * default isLocked, is then sent and its reply printed.
 */
package id.siparakai.mobile

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The program's start: launches MainActivity and sends it each call in -Dcalls as the Flutter side would. */
@RunWith(RobolectricTestRunner::class)
class ExamLockStart {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Names are split on commas only, so spaces stay part of the name.
        for (name in System.getProperty("calls", "isLocked").split(",")) {
            println(name + " -> " + send(activity, name))
        }
    }

    companion object {
        fun send(activity: MainActivity, method: String?): Any? {
            // reply is read as soon as send returns, so only an answer given during the send is
            // returned; a later one would leave null.
            var reply: Any? = null
            val result = object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun notImplemented() { reply = "notImplemented" }
            }
            // Every call is sent without arguments.
            activity.flutterEngine!!.dartExecutor.binaryMessenger.send(MainActivity.CHANNEL, MethodCall(method, null), result)
            return reply
        }
    }
}
