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

class CameraRepository(val cameras: Any?) {
    companion object {
        fun b(repository: CameraRepository, completer: CallbackToFutureAdapter.Completer<Any?>): Any {
            completer.set(repository.cameras)
            return "CameraRepository"
        }
    }
}

class LiveDataObservable(val value: Any?) {
    companion object {
        fun c(observable: LiveDataObservable, completer: CallbackToFutureAdapter.Completer<Any?>): Any {
            completer.set(observable.value)
            return "LiveDataObservable"
        }
    }
}

interface ImageReaderProxy {
    fun interface OnImageAvailableListener {
        fun onImageAvailable(proxy: ImageReaderProxy)
    }
}
