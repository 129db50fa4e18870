// Stand-in for CameraX's core internals.
package androidx.camera.core.impl

import android.util.Range

import androidx.camera.core.ZoomState
import androidx.concurrent.futures.CallbackToFutureAdapter

object AdapterCameraInfo {
    /** The zoom state's ratio kept within [range]. */
    @Suppress("UNCHECKED_CAST")
    fun b(range: Range<*>, state: ZoomState): Float = (range as Range<Float>).clamp(state.zoomRatio)
}

/** Hands its value to a completer; its name tags the future. */
open class ValueSource(val value: Any?) {
    fun handTo(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        completer.set(value)
        return javaClass.simpleName
    }
}

class CameraRepository(cameras: Any?) : ValueSource(cameras) {
    companion object {
        fun b(repository: CameraRepository, completer: CallbackToFutureAdapter.Completer<Any?>) = repository.handTo(completer)
    }
}

class LiveDataObservable(value: Any?) : ValueSource(value) {
    companion object {
        fun c(observable: LiveDataObservable, completer: CallbackToFutureAdapter.Completer<Any?>) = observable.handTo(completer)
    }
}

interface ImageReaderProxy {
    fun interface OnImageAvailableListener {
        fun onImageAvailable(proxy: ImageReaderProxy)
    }
}
