// Stand-in for CameraX's camera2 adapter.
package androidx.camera.camera2.adapter

import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.ValueSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.ResolvableFuture

import com.google.common.util.concurrent.ListenableFuture

object CameraControlAdapter {
    /** A future of what [next] makes from [input]. */
    fun b(next: (Any?) -> Any?, input: Any?): ListenableFuture<Any?> = ResolvableFuture.create<Any?>().apply { set(next(input)) }
}

class PipeCameraPresenceSource(cameras: Any?) : ValueSource(cameras) {
    companion object {
        fun b(source: PipeCameraPresenceSource, completer: CallbackToFutureAdapter.Completer<Any?>) = source.handTo(completer)
    }
}

class ZslControlImpl {
    var reader: ImageReaderProxy? = null

    companion object {
        fun b(control: ZslControlImpl, proxy: ImageReaderProxy) {
            control.reader = proxy
        }
    }
}
