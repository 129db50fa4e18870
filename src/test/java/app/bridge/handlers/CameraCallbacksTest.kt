/*
 * Robolectric tests of MultiCallback as camera, scanner, Firebase and view callbacks, chosen by a
 * kind number and a target. JUnit makes a new instance for each test, so replies starts empty and
 * controller is fresh every time. Several targets are stub classes whose fields show what was
 * called.
 */
package app.bridge.handlers

import android.graphics.SurfaceTexture
import android.util.Range
import android.util.Size
import android.view.Surface
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.camera.camera2.adapter.PipeCameraPresenceSource
import androidx.camera.camera2.adapter.ZslControlImpl
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.ZoomState
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.internal.ScreenFlashWrapper
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter

import camerasetup.ProviderConfig
import camerasetup.ProviderState

import com.google.mlkit.vision.barcode.BarcodeScanner

import flash.FlashCompletion

import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.view.TextureRegistry

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import providers.ProviderCallback

import scanner.ScannerController
import scanner.ScannerHandler
import scanner.SurfaceCallback

import tasks.TaskHandle

@RunWith(RobolectricTestRunner::class)
class CameraCallbacksTest {
    private val replies = ArrayList<Any?>()
    /**
     * The controller's error callback appends to replies, so scanner errors join other replies in
     * order.
     */
    private val controller = ScannerController { replies.add(it) }

    @Test
    fun previewGoesIntoTheTextureAndItsSurfaceIsReleasedAfter() {
        val producer = TextureRegistry.SurfaceProducer(Surface(SurfaceTexture(0)))
        val request = SurfaceRequest(Size(640, 480))
        // The asserts that follow expect three things: the producer takes the request's 640x480
        // size, its callback holds this request, and the request gets the producer's surface.
        MultiCallback(controller, producer).onSurfaceRequested(request)
        assertEquals(listOf(640, 480), listOf(producer.width, producer.height))
        assertSame(request, (producer.surfaceCallback as SurfaceCallback).request)
        assertSame(producer.surface, request.surface)
        assertTrue(producer.surface.isValid)
        // close runs the listener set in provideSurface; the surface is invalid right after, which
        // shows the release ran on this thread.
        request.close()
        assertFalse(producer.surface.isValid)
    }

    @Test
    fun zoomSuggestionSetsTheRatioOnlyWithACamera() {
        val control = CameraControl()
        controller.camera = Camera(control)
        val zoom = MultiCallback(0, ScannerHandler(controller))
        // A camera with a control: the ratio is applied and true is returned.
        assertTrue(zoom.setZoom(2.5f))
        assertEquals(2.5f, control.zoom)
        controller.camera = Camera(null)
        // A camera without a control still answers true, but nothing is set.
        assertTrue(zoom.setZoom(3f))
        controller.camera = null
        // No camera at all gives false.
        assertFalse(zoom.setZoom(3f))
    }

    @Test
    fun scanTaskResultsReachTheirCallbacksAndCloseTheScanner() {
        MultiCallback(0, { value: Any? -> replies.add(value) }).onSuccess("code")
        // Kind 23 passes the failure's message to the controller's error callback.
        MultiCallback(23, controller).onFailure(IllegalStateException("no barcode"))
        // Without a message, the class name, java.lang.IllegalStateException, is sent instead.
        MultiCallback(23, controller).onFailure(IllegalStateException())
        MultiCallback(0, { message: String -> replies.add(message) }).onFailure(RuntimeException("busy"))
        assertEquals(listOf("code", "no barcode", "java.lang.IllegalStateException", "busy"), replies)
        val scanner = BarcodeScanner()
        // The scanner is closed even though the task failed.
        MultiCallback(0, scanner).onComplete(TaskHandle(null, RuntimeException()))
        assertTrue(scanner.closed)
    }

    @Test
    fun firebaseCoreResultsCarryTheTasksOutcome() {
        val failure = RuntimeException("offline")
        // One object implements both result interfaces, so kinds 20 and 21 share it.
        val result = object : GeneratedAndroidFirebaseCore.Result, GeneratedAndroidFirebaseCore.VoidResult {
            override fun success(result: Any?) { replies.add(result) }
            override fun success() { replies.add("done") }
            override fun error(error: Throwable) { replies.add(error) }
        }
        // Kind 20 reports success with no value as "done" and a failure as the throwable itself.
        MultiCallback(20, result).onComplete(TaskHandle(null, null))
        MultiCallback(20, result).onComplete(TaskHandle(null, failure))
        // Kind 21 passes the task's result ("app") on instead.
        MultiCallback(21, result).onComplete(TaskHandle("app", null))
        MultiCallback(21, result).onComplete(TaskHandle(null, failure))
        assertEquals(listOf("done", failure, "app", failure), replies)
    }

    @Test
    fun viewLookupMatchesAnyOfTheClasses() {
        val lookup = MultiCallback(0, arrayOf<Class<*>>(TextView::class.java))
        val context = RuntimeEnvironment.getApplication()
        // EditText extends TextView, so it matches; a plain View doesn't.
        assertTrue(lookup.run(EditText(context)))
        assertFalse(lookup.run(View(context)))
    }

    /**
     * getFuture hands MultiCallback a completer; get returns at once here because the stub targets
     * set the value while attaching.
     */
    private fun complete(kind: Int, target: Any) = CallbackToFutureAdapter.getFuture(MultiCallback(kind, target)).get()

    @Test
    fun valuesArriveThroughEachHandOff() {
        val callback = ProviderCallback { "provider of $it" }
        assertEquals("adapted in", MultiCallback(7, { value: Any? -> "adapted $value" }).apply("in").get())
        assertEquals("provider of in", MultiCallback(0, callback).apply("in").get())
        // Each ValueSource subclass sets the value it was built with, so the future yields that
        // value.
        assertEquals("cameras", complete(8, PipeCameraPresenceSource("cameras")))
        assertEquals("repository", complete(12, CameraRepository("repository")))
        assertEquals("live", complete(13, LiveDataObservable("live")))
        assertEquals("audio", complete(0, AudioSource("audio")))
        // Range 1 to 4 clamps the zoom ratio 8 down to 4.
        assertEquals(4f, MultiCallback(11, Range(1f, 4f)).map(ZoomState(8f)))
        assertEquals("provider of x", MultiCallback(15, callback).map("x"))
        // Kind 17 stores the mapped value in provider and returns the state itself.
        assertEquals("provider", (MultiCallback(17, ProviderState()).map("provider") as ProviderState).provider)
        assertEquals("config", (MultiCallback(0, ProviderConfig()).map("config") as ProviderConfig).applied)
        val flash = CallbackToFutureAdapter.getFuture { completer ->
            MultiCallback(10, FlashCompletion(completer)).onCompleted()
            "flash"
        }
        // The flash stub sets null while attaching, so the future is done before getFuture
        // returns.
        assertTrue(flash.isDone)
        val wrapper = ScreenFlashWrapper()
        MultiCallback(0, wrapper).onCompleted()
        assertTrue(wrapper.completed)
        val zsl = ZslControlImpl()
        MultiCallback(0, zsl).onImageAvailable(object : ImageReaderProxy {})
        // The stub's b stores the proxy, so the field being set shows the image reached the
        // control.
        assertTrue(zsl.reader is ImageReaderProxy)
        var arrived: Any? = null
        MultiCallback(22, { value: Any? -> arrived = value }).onSuccess("success")
        assertEquals("success", arrived)
    }
}
