// Stand-in for ML Kit's barcode scanning.
package com.google.mlkit.vision.barcode

class BarcodeScanner {
    var closed = false

    /**
     * Only records the call here, unlike ML Kit, whose close releases the scanner's resources.
     */
    fun close() {
        closed = true
    }
}

class ZoomSuggestionOptions {
    fun interface ZoomCallback {
        fun setZoom(zoomRatio: Float): Boolean
    }
}
