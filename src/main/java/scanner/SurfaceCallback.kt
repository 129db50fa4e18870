/*
 * Producer callback that keeps the SurfaceRequest it was made for.
 */
package scanner

import androidx.camera.core.SurfaceRequest

import io.flutter.view.TextureRegistry

class SurfaceCallback(val request: SurfaceRequest) : TextureRegistry.SurfaceProducer.Callback
