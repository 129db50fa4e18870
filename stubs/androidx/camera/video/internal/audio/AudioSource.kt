// Stand-in for CameraX's audio source.
package androidx.camera.video.internal.audio

import androidx.camera.core.impl.ValueSource
import androidx.concurrent.futures.CallbackToFutureAdapter

class AudioSource(state: Any?) : ValueSource(state) {
    companion object {
        fun a(source: AudioSource, completer: CallbackToFutureAdapter.Completer<Any?>) = source.handTo(completer)
    }
}
