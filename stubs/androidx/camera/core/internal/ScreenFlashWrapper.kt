// Stand-in for CameraX's screen flash wrapper.
package androidx.camera.core.internal

class ScreenFlashWrapper {
    var completed = false

    companion object {
        fun a(wrapper: ScreenFlashWrapper) {
            wrapper.completed = true
        }
    }
}
