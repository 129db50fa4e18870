/*
 * Wraps either keyboard content or a platform ContentInfo.Builder, never both. The ContentBuilder
 * methods forward to the builder, so they work only on instances made from a clip.
 */
package compat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

import inputcontent.InputContent

import viewcompat.ContentBuilder

/** The keyboard's content ([impl]), or the content builder backed by the platform's ContentInfo.Builder. */
class InputContentCompat private constructor(val impl: InputContent?, private val builder: ContentInfo.Builder?) :
    ContentBuilder {

    /**
     * Keyboard form: builder is null, so setLinkUri, setExtras or build on this instance throws
     * NullPointerException through `!!`.
     */
    constructor(impl: InputContent) : this(impl, null)

    /**
     * Platform form: the builder starts from the clip and source, and impl stays null.
     */
    constructor(clip: ClipData, source: Int) : this(null, ContentInfo.Builder(clip, source))

    override fun setLinkUri(uri: Uri?) {
        builder!!.setLinkUri(uri)
    }

    override fun setExtras(extras: Bundle?) {
        builder!!.setExtras(extras)
    }

    override fun build(): Any = builder!!.build()
}
