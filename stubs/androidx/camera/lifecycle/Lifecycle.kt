// Stand-in for CameraX's lifecycle camera providers.
package androidx.camera.lifecycle

import androidx.concurrent.futures.ResolvableFuture

import camerasetup.ProviderConfig
import camerasetup.ProviderState

import com.google.common.util.concurrent.ListenableFuture

import providers.ProviderCallback

object LifecycleCameraProviderImpl {
    /** A future of what [callback] makes from [input]. */
    fun a(callback: ProviderCallback, input: Any?): ListenableFuture<Any?> =
        ResolvableFuture.create<Any?>().apply { set(callback.invoke(input)) }

    fun e(state: ProviderState, provider: Any?): Any {
        state.provider = provider
        return state
    }
}

interface LifecycleCameraProvider {
    companion object {
        fun b(callback: ProviderCallback, input: Any?): Any? = callback.invoke(input)
    }
}

interface ProcessCameraProvider {
    companion object {
        fun a(config: ProviderConfig, input: Any?): Any {
            config.applied = input
            return config
        }
    }
}
