package scanner

import android.view.Surface

import androidx.camera.core.SurfaceRequest

import java.util.function.Consumer

/** Releases [surface] once the camera is done with it. */
class SurfaceReleaser(val kind: Int, val surface: Surface) : Consumer<SurfaceRequest.Result> {

    override fun accept(result: SurfaceRequest.Result) {
        surface.release()
    }
}
