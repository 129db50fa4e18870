/*
 * Holds the camera, which stays null until set, and where error messages go.
 */
package scanner

import androidx.camera.core.Camera

class ScannerController(val errorCallback: ErrorCallback) {
    var camera: Camera? = null
}
