// Stand-in for CameraX's future transform.
package androidx.camera.core.impl.utils.futures

import pending.PendingFuture

fun interface AsyncFunction {
    fun apply(input: Any?): PendingFuture
}
