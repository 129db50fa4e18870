/*
 * Drives the exam lock through the channel, checking after each step that examLockActive, the
 * window's FLAG_SECURE bit and the isLocked reply all agree.
 */
package id.siparakai.mobile

import android.view.WindowManager.LayoutParams.FLAG_SECURE

import id.siparakai.mobile.ExamLockStart.Companion.send

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExamLockTest {

    @Test
    fun examLockThroughTheChannel() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Reads all three views of the lock at once, so a mismatch shows in one list.
        val state = { listOf(activity.examLockActive, activity.window.attributes.flags and FLAG_SECURE != 0, send(activity, "isLocked")) }
        assertEquals(true, send(activity, "startExamLock"))
        assertEquals(listOf(true, true, true), state())
        assertEquals(true, send(activity, "stopExamLock"))
        assertEquals(listOf(false, false, false), state())
        assertEquals(false, send(activity, "isInMultiWindow"))
        // A method the handler doesn't know answers notImplemented.
        assertEquals("notImplemented", send(activity, "openCamera"))
    }
}
