// Stand-in for CameraX's audio source.
package androidx.camera.video.internal.audio

import androidx.concurrent.futures.CallbackToFutureAdapter

class AudioSource(val state: Any?) {
    companion object {
        fun a(source: AudioSource, completer: CallbackToFutureAdapter.Completer<Any?>): Any {
            completer.set(source.state)
            return "AudioSource"
        }
    }
}
