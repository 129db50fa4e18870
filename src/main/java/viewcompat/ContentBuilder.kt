/*
 * Builder shape shared by both content payload forms; build gives the payload.
 */
package viewcompat

import android.net.Uri
import android.os.Bundle

interface ContentBuilder {

    fun setLinkUri(uri: Uri?)

    fun setExtras(extras: Bundle?)

    fun build(): Any
}
