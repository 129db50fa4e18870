/*
 * Thin wrapper over the platform InputContentInfo; unwrap gives back that same object.
 */
package inputcontent

import android.view.inputmethod.InputContentInfo

class InputContent(private val info: InputContentInfo) {

    fun requestPermission() = info.requestPermission()

    fun unwrap(): Any = info

    fun getDescription() = info.description

    fun getContentUri() = info.contentUri

    fun getLinkUri() = info.linkUri
}
