/*
 * Flutter activity that opens a method channel named CHANNEL and hands calls on it to a
 * MultiCallback built with this activity. ExamLockTest shows startExamLock and stopExamLock
 * switching both examLockActive and the window's FLAG_SECURE.
 */
package id.siparakai.mobile

import android.view.WindowManager

import app.bridge.handlers.MultiCallback

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {
    /**
     * Starts false; the channel handler sets it, and ExamLockTest checks it against the secure
     * flag.
     */
    var examLockActive = false

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // The handler gets this activity, so channel calls can reach applyExamLock and
        // examLockActive.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL).setMethodCallHandler(MultiCallback(2, this))
    }

    /** While an exam runs the window is secure, so it can't be captured in screenshots or recordings. */
    fun applyExamLock(lock: Boolean) {
        if (lock) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    companion object {
        /**
         * The Dart side must use this exact name; ExamLockStart sends to it too.
         */
        const val CHANNEL = "id.siparakai.mobile/exam_lock"
    }
}
