// Stand-in for CameraX's core.
package androidx.camera.core

import android.util.Size
import android.view.Surface

import java.util.concurrent.Executor
import java.util.function.Consumer

class Camera(val cameraControl: CameraControl?)

class CameraControl {
    var zoom = 1f

    /**
     * Just stores the ratio; CameraX instead returns a ListenableFuture, failed for ratios outside
     * the zoom range.
     */
    fun setZoomRatio(ratio: Float) {
        zoom = ratio
    }
}

class ZoomState(val zoomRatio: Float)

class ImageCapture {
    fun interface ScreenFlashListener {
        fun onCompleted()
    }
}

class Preview {
    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: SurfaceRequest)
    }
}

/** The camera's request for a surface of [resolution]. */
class SurfaceRequest(val resolution: Size) {
    var surface: Surface? = null
    private var onDone: Runnable? = null

    fun provideSurface(surface: Surface, executor: Executor, listener: Consumer<Result>) {
        this.surface = surface
        onDone = Runnable { executor.execute { listener.accept(Result(surface)) } }
    }

    /** The camera side is done with the surface. */
    fun close() {
        onDone?.run()
    }

    class Result(val surface: Surface)
}
