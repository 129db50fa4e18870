/*
 * Posts batches to a local HttpServer, one context per status path. Each handler records the
 * unzipped request body followed by the API key header. It then answers with the given status and
 * header, and a gzipped wait only on 200.
 */
package app.bridge.handlers

import backend.BackendRequest

import cct.BackendResponse
import cct.CctBackend

import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import payload.JsonEncoder
import payload.LogBatch

@RunWith(RobolectricTestRunner::class)
class PostRequestTest {
    /**
     * Port 0 lets the system pick a free port; the server starts here and stops after each test.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
    private val backend = MultiCallback(0, CctBackend(JsonEncoder(), 10_000))
    private var received = ""

    @After
    fun stop() = server.stop(0)

    /** Posts [batch] to a path that answers [status] and [header]; a 200 carries a gzip wait of 4000 ms. */
    private fun post(status: Int, header: String, batch: LogBatch = LogBatch(listOf(mapOf("id" to 1)))): BackendResponse {
        server.createContext("/$status") { exchange ->
            received = GZIPInputStream(exchange.requestBody).reader().readText() + exchange.requestHeaders.getFirst("X-Goog-Api-Key")
            exchange.responseHeaders.add(header.substringBefore("="), header.substringAfter("="))
            // Length 0 makes HttpServer send a chunked body of any length.
            exchange.sendResponseHeaders(status, 0)
            // Only the 200 answer has a body, gzipped to match its Content-Encoding header.
            if (status == 200) GZIPOutputStream(exchange.responseBody).use { it.write("{\"nextRequestWaitMillis\":4000}".toByteArray()) }
            exchange.close()
        }
        return backend.postRequest(BackendRequest(URL("http://127.0.0.1:${server.address.port}/$status"), "key", batch))
    }

    @Test
    fun okAnswerGivesTheWaitAndTheServerGetsTheBatch() {
        assertEquals(4000L, post(200, "Content-Encoding=gzip").nextRequestMillis)
        assertEquals("[{\"id\":1}]key", received)
    }

    @Test
    fun redirectsOtherStatusesAndFailures() {
        // A 302's Location header becomes redirectUrl.
        assertEquals(URL("http://127.0.0.1/next"), post(302, "Location=http://127.0.0.1/next").redirectUrl)
        // Other statuses keep their code and carry no redirect.
        val other = post(503, "Retry-After=1")
        assertEquals(listOf<Any?>(503, null), listOf(other.code, other.redirectUrl))
        // Any() has no JSON form, so encoding fails and the result is 400 whatever the server
        // would say.
        assertEquals(400, post(201, "Retry-After=1", LogBatch(listOf(mapOf("id" to Any())))).code)
        // The socket is bound and closed at once, leaving a port where nothing listens; the failed
        // connection gives 500, with no key sent.
        val port = ServerSocket(0).use { it.localPort }
        assertEquals(500, backend.postRequest(BackendRequest(URL("http://127.0.0.1:$port/"), null, LogBatch(listOf()))).code)
    }
}
