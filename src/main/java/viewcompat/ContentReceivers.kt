package viewcompat

import android.view.ContentInfo
import android.widget.EditText

object ContentReceivers {

    /** Hands [payload] to [view] and returns what it left over, or null when it took it all. */
    fun performReceiveContent(view: EditText, payload: Any): Any? {
        if (payload is ContentInfo) {
            return view.performReceiveContent(payload)
        }
        val text = (payload as LegacyContentBuilder).clip?.getItemAt(0)?.text ?: return payload
        view.text.insert(view.selectionStart.coerceAtLeast(0), text)
        return null
    }
}
