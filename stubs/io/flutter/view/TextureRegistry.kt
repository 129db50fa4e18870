// Stand-in for the Flutter engine's textures: a surface that the Dart side shows.
package io.flutter.view

import android.view.Surface

interface TextureRegistry {
    class SurfaceProducer(val surface: Surface) {
        var surfaceCallback: Callback? = null
        var width = 0
        var height = 0

        fun setCallback(callback: Callback) {
            surfaceCallback = callback
        }

        fun setSize(width: Int, height: Int) {
            this.width = width
            this.height = height
        }

        /**
         * Empty here, while Flutter's Callback declares methods for surface creation and cleanup.
         */
        interface Callback
    }
}
