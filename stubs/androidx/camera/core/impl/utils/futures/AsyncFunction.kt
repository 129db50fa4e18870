// Stand-in for CameraX's future transform.
package androidx.camera.core.impl.utils.futures

import com.google.common.util.concurrent.ListenableFuture

fun interface AsyncFunction {
    fun apply(input: Any?): ListenableFuture<Any?>
}
