/*
 * Packs many unrelated callback interfaces into one class. The integer kind, fixed at
 * construction, picks the branch that each override runs. The target is cast to whatever type that
 * branch expects, so a kind paired with the wrong target fails with ClassCastException only when
 * the callback fires. The branches cover several areas: event-store maintenance in SQLite
 * transactions, a gzip HTTP upload, committing IME content to an edit text, a Flutter method
 * channel that toggles lock task mode, and camera surface, zoom and future plumbing. Most other
 * branches just forward the target and the callback argument to static helpers.
 */
package app.bridge.handlers

import backend.BackendRequest

import camerasetup.ProviderConfig
import camerasetup.ProviderState

import cct.BackendResponse
import cct.CctBackend

import compat.InputContentCompat

import eventstore.EventStoreDb

import flash.FlashCompletion

import health.DropReason
import health.HealthMetrics

import healthdata.HealthMetricsBuilder

import logging.LogUtil

import mapping.Mapper

import payload.LogResponse

import providers.ProviderCallback

import queries.QueryCallback

import scanner.ErrorCallback
import scanner.NoCameraException
import scanner.ResultCallback
import scanner.ScannerController
import scanner.ScannerHandler
import scanner.SurfaceCallback
import scanner.SurfaceReleaser

import scheduling.UploadRunner
import scheduling.WorkBootstrap

import sync.GuardedSection

import tasks.CompleteListener
import tasks.FailureListener
import tasks.SuccessListener
import tasks.TaskHandle

import transport.TransportTarget

import viewcompat.ContentBuilder
import viewcompat.ContentReceivers
import viewcompat.LegacyContentBuilder

import widget.ContentEditText

import android.app.ActivityManager
import android.content.ClipData
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Range
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputConnection

import androidx.camera.camera2.adapter.CameraControlAdapter
import androidx.camera.camera2.adapter.PipeCameraPresenceSource
import androidx.camera.camera2.adapter.ZslControlImpl
import androidx.camera.camera2.impl.FlashControl
import androidx.camera.core.CameraControl
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.ZoomState
import androidx.camera.core.impl.AdapterCameraInfo
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.internal.ScreenFlashWrapper
import androidx.camera.lifecycle.LifecycleCameraProvider
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter

import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.encoders.EncodingException
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions

import id.siparakai.mobile.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.util.ViewUtils
import io.flutter.view.TextureRegistry

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Shared implementation of many small callbacks: [kind] selects the behaviour
 * and [target] is the object that behaviour works on.
 */
class MultiCallback(
    val kind: Int,
    val target: Any?
) : ViewUtils.ViewVisitor, GuardedSection, AsyncFunction, CallbackToFutureAdapter.Resolver<Any?>,
    ImageReaderProxy.OnImageAvailableListener, ImageCapture.ScreenFlashListener, Mapper, CompleteListener, SuccessListener, FailureListener,
    Preview.SurfaceProvider, ZoomSuggestionOptions.ZoomCallback, MethodChannel.MethodCallHandler {

    /**
     * Runs one unit of database or scheduling work chosen by kind. Each database branch wraps its
     * statements in a transaction and marks it successful only after every statement has run, so
     * an exception rolls all of them back.
     */
    override fun execute(): Any? {
        return when (kind) {
            // Kind 3 reads every row of log_event_dropped through QueryCallback, which receives
            // the empty map and a builder preset with a null window, no log sources, null global
            // metrics and an empty namespace, and returns the HealthMetrics it produces.
            3 -> {
                val store = target as EventStoreDb
                val b = HealthMetricsBuilder()
                b.window = null
                b.logSources = ArrayList<Any?>()
                b.globalMetrics = null
                b.appNamespace = ""
                val map = HashMap<Any?, Any?>()
                val database: SQLiteDatabase = store.getDb()
                database.beginTransaction()
                try {
                    val result = EventStoreDb.useCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf()
                        ),
                        QueryCallback(store, map, b, 3)
                    ) as HealthMetrics
                    // Reached only if useCursor returned without throwing; otherwise
                    // endTransaction in the finally block rolls back.
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
            // Kind 4 purges expired events and returns the number of deleted rows.
            4 -> {
                val store = target as EventStoreDb
                // Cutoff time: for example, a clock at 1,000,000 ms and a cleanUpAge of 600,000
                // give 400,000, so only events stamped before 400,000 are affected.
                val l = store.clock.getTime() - store.config.cleanUpAge
                val database: SQLiteDatabase = store.getDb()
                database.beginTransaction()
                try {
                    // The same argument array feeds both the count query and the delete, so the
                    // events recorded as dropped are exactly the ones removed.
                    val ss = arrayOf(l.toString())
                    val cursor: Cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        ss
                    )
                    // Each grouped row reports how many old events one transport had, and those
                    // are recorded as MESSAGE_TOO_OLD drops before the rows disappear; the cursor
                    // is closed in finally even if recording throws.
                    try {
                        while (cursor.moveToNext()) {
                            val i = cursor.getInt(0)
                            val string = cursor.getString(1)
                            store.recordDropped(i, DropReason.MESSAGE_TOO_OLD, string)
                        }
                    } finally {
                        cursor.close()
                    }
                    val delete = database.delete("events", "timestamp_ms < ?", ss)
                    database.setTransactionSuccessful()
                    delete
                } finally {
                    database.endTransaction()
                }
            }
            // Kind 5 resets drop counters after a metrics upload and stamps the upload time, both
            // in one transaction so neither change is kept without the other.
            5 -> {
                val store = (target as UploadRunner).metricsStore
                val database: SQLiteDatabase = store.getDb()
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }
            else -> {
                // Every remaining kind treats the target as a WorkBootstrap, collects the
                // transport targets returned by the event store's transaction, and schedules each
                // one with the arguments 1 and false.
                val holder = target as WorkBootstrap
                for (j in holder.eventStore.inTransaction(CallbackFunction(16)) as Iterable<TransportTarget>) {
                    holder.scheduler.schedule(j, 1, false)
                }
                null
            }
        }
    }

    /**
     * Kind 7 forwards the target function and input to CameraControlAdapter.b; every other kind
     * forwards a ProviderCallback target to LifecycleCameraProviderImpl.a.
     */
    override fun apply(o1: Any?): ListenableFuture<Any?> {
        return when (kind) {
            7 -> CameraControlAdapter.b(target as (Any?) -> Any?, o1)
            else -> LifecycleCameraProviderImpl.a(target as ProviderCallback, o1)
        }
    }

    /**
     * Hands the future's completer to a static helper of the target's class; kinds 8, 12 and 13
     * are named, and every other kind assumes an AudioSource target.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return when (kind) {
            8 -> PipeCameraPresenceSource.b(target as PipeCameraPresenceSource, completer)
            12 -> CameraRepository.b(target as CameraRepository, completer)
            13 -> LiveDataObservable.c(target as LiveDataObservable, completer)
            else -> AudioSource.a(target as AudioSource, completer)
        }
    }

    /**
     * Posts the gzip-compressed batch; connection failures map to 500 and
     * encoding or write failures to 400.
     */
    @Throws(IOException::class)
    fun postRequest(request: BackendRequest): BackendResponse {
        // Target must be the CctBackend whose read timeout and encoder configure the request.
        val backend = target as CctBackend
        val url = request.url
        val tag = LogUtil.tag("CctTransportBackend")
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds; only the read timeout comes from the
        // backend.
        connection.setConnectTimeout(30000)
        connection.setReadTimeout(backend.readTimeout)
        connection.setDoOutput(true)
        // Redirects are not followed automatically, so a 301, 302 or 307 reaches the status check
        // below and its Location is returned to the caller.
        connection.setInstanceFollowRedirects(false)
        connection.setRequestMethod("POST")
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is sent only when the request carries one.
        val apiKey = request.apiKey
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // The body is encoded straight into a gzip stream on the connection; closing the gzip
        // stream first flushes the trailer before the output stream closes. ConnectException and
        // UnknownHostException are IOException subclasses, so they must be caught before
        // IOException to get 500 instead of 400.
        try {
            val outputStream: OutputStream = connection.getOutputStream()
            outputStream.use { out ->
                GZIPOutputStream(out).use { stream ->
                    backend.encoder.encode(request.body, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (e: ConnectException) {
            LogUtil.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            LogUtil.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L)
        } catch (e: EncodingException) {
            LogUtil.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        } catch (e: IOException) {
            LogUtil.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        }
        // Reading the status code is what waits for the server's reply after the body has been
        // written.
        val responseCode = connection.getResponseCode()
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Status Code: %d", responseCode))
        }
        LogUtil.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        LogUtil.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Non-redirect statuses other than 200 return at once with no redirect URL and a wait of
        // 0.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return BackendResponse(responseCode, null, 0L)
            }
            // On 200, the body is unzipped only when the response declares gzip encoding, then
            // parsed for the next-request wait in milliseconds, which becomes the third field of
            // the response.
            val a2 = connection.getInputStream().use { inputStream ->
                val stream1: InputStream =
                    if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream)
                    else inputStream
                stream1.use { s ->
                    LogResponse.parse(BufferedReader(InputStreamReader(s))).nextRequestWaitMillis
                }
            }
            return BackendResponse(responseCode, null, a2)
        }
        // A redirect response carries the Location header as a URL and a wait of 0.
        val headerField = connection.getHeaderField("Location")
        return BackendResponse(responseCode, URL(headerField), 0L)
    }

    /**
     * Commits IME content into the target ContentEditText and returns true only when the receive
     * call hands back null, meaning no content was left unhandled.
     */
    fun commitInputContent(content: InputContentCompat, flags: Int, bundle: Bundle?): Boolean {
        val wrapper = target as ContentEditText
        val sdk = Build.VERSION.SDK_INT
        var extras = bundle
        // On N_MR1 and later, when the IME grants read URI permission, the permission is requested
        // first; if that throws, nothing is inserted and false is returned.
        if (sdk >= Build.VERSION_CODES.N_MR1 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                content.impl!!.requestPermission()
            } catch (e1: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e1)
                return false
            }
            // The unwrapped platform content info is attached to a copy of the extras, or to a
            // fresh Bundle when none was given, so the caller's bundle is never modified.
            val parcelable = content.impl!!.unwrap() as Parcelable
            if (extras == null) {
                extras = Bundle()
            } else {
                extras = Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val info = content.impl!!
        // The clip wraps just the content URI, described by the content's own description.
        val data = ClipData(info.getDescription(), ClipData.Item(info.getContentUri()))
        val c: ContentBuilder
        // From S onward InputContentCompat builds the payload; on older releases
        // LegacyContentBuilder gets the same clip and source value set directly.
        if (sdk >= Build.VERSION_CODES.S) {
            c = InputContentCompat(data, 2)
        } else {
            val d = LegacyContentBuilder()
            c = d
            d.clip = data
            d.source = 2
        }
        c.setLinkUri(info.getLinkUri())
        c.setExtras(extras)
        return ContentReceivers.performReceiveContent(wrapper, c.build()) == null
    }

    /**
     * Kinds 20 and 21 pass the finished task to Firebase core plugin helpers with the matching
     * result type; any other kind closes the target BarcodeScanner once the task completes,
     * whatever its outcome.
     */
    override fun onComplete(j_: TaskHandle) {
        when (kind) {
            20 -> FlutterFirebaseCorePlugin.h(target as GeneratedAndroidFirebaseCore.VoidResult, j_)
            21 -> FlutterFirebaseCorePlugin.o(target as GeneratedAndroidFirebaseCore.Result, j_)
            else -> {
                val scanner = target as BarcodeScanner
                scanner.close()
            }
        }
    }

    /**
     * Kind 10 forwards a FlashCompletion target to FlashControl.b; every other kind forwards a
     * ScreenFlashWrapper target to ScreenFlashWrapper.a.
     */
    override fun onCompleted() {
        when (kind) {
            10 -> FlashControl.b(target as FlashCompletion)
            else -> ScreenFlashWrapper.a(target as ScreenFlashWrapper)
        }
    }

    /**
     * Both branches report failures as text, using the localized message and falling back to
     * toString when that is null; kind 23 reaches the callback through a ScannerController, while
     * other kinds use the target function directly.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            23 -> {
                val callback: ErrorCallback = (target as ScannerController).errorCallback
                val localizedMessage = e.localizedMessage
                callback.invoke(localizedMessage ?: e.toString())
            }
            else -> {
                val callback = target as (String) -> Unit
                val localizedMessage = e.localizedMessage
                callback.invoke(localizedMessage ?: e.toString())
            }
        }
    }

    /**
     * Forwards each available image, with the target, to ZslControlImpl.b.
     */
    override fun onImageAvailable(proxy: ImageReaderProxy) {
        ZslControlImpl.b(target as ZslControlImpl, proxy)
    }

    /**
     * Handles Flutter channel calls against the target MainActivity; every recognised method
     * answers with a Boolean and returns, so notImplemented is reached only for a null or unknown
     * method name.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val e = target as MainActivity
        var z = false
        val method = call.method
        if (method != null) {
            when (method) {
                "isLocked" -> {
                    val systemService = e.getSystemService("activity") as ActivityManager
                    // Locked means any lock task mode other than none, whether pinned or fully
                    // locked.
                    result.success(systemService.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE)
                    return
                }
                "isInMultiWindow" -> {
                    result.success(e.isInMultiWindowMode)
                    return
                }
                "stopExamLock" -> {
                    // The activity flag and applyExamLock are updated before stopLockTask, so they
                    // change even if stopping fails.
                    e.examLockActive = false
                    e.applyExamLock(false)
                    try {
                        e.stopLockTask()
                        // True only when stopLockTask did not throw; a thrown exception is
                        // swallowed and reported as false.
                        z = true
                    } catch (e1: Exception) {
                    }
                    result.success(z)
                    return
                }
                "startExamLock" -> {
                    e.examLockActive = true
                    e.applyExamLock(true)
                    try {
                        e.startLockTask()
                        val systemService = e.getSystemService("activity") as ActivityManager
                        // Success is reported only if lock task mode is actually active after
                        // startLockTask; a refused or failed start leaves it false.
                        if (systemService.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE) {
                            z = true
                        }
                    } catch (e1: Exception) {
                    }
                    result.success(z)
                    return
                }
                else -> {}
            }
        }
        result.notImplemented()
    }

    /**
     * Kind 22 passes the result to the target function; every other kind passes it to a
     * ResultCallback target.
     */
    override fun onSuccess(o1: Any?) {
        when (kind) {
            22 -> (target as (Any?) -> Unit).invoke(o1)
            else -> (target as ResultCallback).invoke(o1)
        }
    }

    /**
     * Supplies CameraX preview frames with a surface from the Flutter texture producer, sized to
     * the requested resolution.
     */
    override fun onSurfaceRequested(request: SurfaceRequest) {
        val producer = target as TextureRegistry.SurfaceProducer
        producer.setCallback(SurfaceCallback(request))
        // The callback is registered before resizing and fetching the surface, so it is in place
        // for anything the producer reports about the new surface.
        producer.setSize(request.resolution.width, request.resolution.height)
        val surface: Surface = producer.surface
        // The SurfaceReleaser listener is invoked with the request's result on the thread that
        // completes the request, so no thread is started per request.
        request.provideSurface(surface, Runnable::run, SurfaceReleaser(0, surface))
    }

    /**
     * Passes the target array of classes and the visited view to ViewUtils.b and returns its
     * answer.
     */
    override fun run(view: View): Boolean {
        return ViewUtils.b(target as Array<Class<*>>, view)
    }

    /**
     * Returns false only when the controller has no camera; if a camera exists but its
     * cameraControl is null, no zoom is applied yet true is still returned.
     */
    override fun setZoom(f: Float): Boolean {
        val owner = target as ScannerHandler
        return try {
            val controller = owner.controller!!
            val camera = controller.camera ?: throw NoCameraException()
            val cameraControl: CameraControl? = camera.cameraControl
            cameraControl?.setZoomRatio(f)
            true
        } catch (e: NoCameraException) {
            false
        }
    }

    /**
     * Builds a kind 24 instance whose target is the surface producer that onSurfaceRequested casts
     * to.
     */
    constructor(controller: ScannerController, producer: TextureRegistry.SurfaceProducer) : this(24, producer)

    /**
     * Kinds 11, 15 and 17 each forward the target and the input to their own static helper; every
     * other kind assumes a ProviderConfig target for ProcessCameraProvider.Companion.a.
     */
    override fun map(o1: Any?): Any? {
        return when (kind) {
            11 -> AdapterCameraInfo.b(target as Range<*>, o1 as ZoomState)
            15 -> LifecycleCameraProvider.Companion.b(target as ProviderCallback, o1)
            17 -> LifecycleCameraProviderImpl.e(target as ProviderState, o1)
            else -> ProcessCameraProvider.Companion.a(target as ProviderConfig, o1)
        }
    }
}
