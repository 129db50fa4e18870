/*
 * Stores link and extras in public fields, and build returns this same object. Setters called
 * after build therefore change the payload already handed out; callers set clip and source
 * directly.
 */
package viewcompat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

/** The content builder below API 31; it builds into itself. */
class LegacyContentBuilder : ContentBuilder {
    /**
     * ContentReceivers inserts only the text of this clip's first item.
     */
    var clip: ClipData? = null
    var source = 0
    var link: Uri? = null
    var bundle: Bundle? = null

    override fun setLinkUri(uri: Uri?) {
        link = uri
    }

    override fun setExtras(extras: Bundle?) {
        bundle = extras
    }

    override fun build(): Any = this
}
