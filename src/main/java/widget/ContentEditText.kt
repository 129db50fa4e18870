/*
 * An EditText whose input connection wraps the platform one and routes keyboard commitContent
 * through MultiCallback kind 1 with this field. All other connection calls pass straight through.
 * ContentEditTextTest shows such content reaching the field's receive-content listener.
 */
package widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputContentInfo
import android.widget.EditText

import app.bridge.handlers.MultiCallback

import compat.InputContentCompat

import inputcontent.InputContent

class ContentEditText(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // When the base class offers no connection, nothing is wrapped and null is returned.
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        val field = this
        // false makes the wrapped target fixed; setTarget can't replace it later.
        return object : InputConnectionWrapper(connection, false) {
            /**
             * Each commit builds a new MultiCallback, so no state carries over between commits.
             */
            override fun commitContent(info: InputContentInfo, flags: Int, opts: Bundle?): Boolean =
                MultiCallback(1, field).commitInputContent(InputContentCompat(InputContent(info)), flags, opts)
        }
    }
}
