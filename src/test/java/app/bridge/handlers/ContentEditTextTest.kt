/*
 * Checks that keyboard content committed to a ContentEditText reaches the field's receive-content
 * listener. The listener receives it as a ContentInfo from the input method, with the original
 * InputContentInfo in its extras. Content the listener leaves over makes commitContent report
 * false.
 */
package app.bridge.handlers

import android.content.ClipDescription
import android.net.Uri
import android.view.ContentInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputContentInfo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import widget.ContentEditText

@RunWith(RobolectricTestRunner::class)
class ContentEditTextTest {

    @Test
    fun keyboardContentReachesTheFieldsListener() {
        val field = ContentEditText(RuntimeEnvironment.getApplication())
        var received: ContentInfo? = null
        // The listener consumes image payloads by returning null and hands anything else back as
        // leftover.
        field.setOnReceiveContentListener(arrayOf("image/*")) { _, payload ->
            received = payload
            if (payload.clip.description.hasMimeType("image/*")) null else payload
        }
        val connection = field.onCreateInputConnection(EditorInfo())!!
        val uri = Uri.parse("content://images/1")
        val image = InputContentInfo(uri, ClipDescription("image", arrayOf("image/png")))
        // true because the listener consumed everything.
        assertTrue(connection.commitContent(image, 1, null))
        // The extras carry the original InputContentInfo under this key; this overload of
        // getParcelable needs API 33.
        val extra = received!!.extras!!.getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", InputContentInfo::class.java)
        // 2 is ContentInfo.SOURCE_INPUT_METHOD.
        assertEquals(listOf(uri, 2, image), listOf(received!!.clip.getItemAt(0).uri, received!!.source, extra))
        assertFalse(connection.commitContent(InputContentInfo(uri, ClipDescription("doc", arrayOf("application/pdf"))), 0, null))
    }
}
