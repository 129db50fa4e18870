// Stand-in for CameraX's camera2 flash control.
package androidx.camera.camera2.impl

import flash.FlashCompletion

object FlashControl {
    fun b(flash: FlashCompletion) {
        flash.completer.set(null)
    }
}
