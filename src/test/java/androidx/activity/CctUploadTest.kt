/*
 * Runs role 1 of b0 wrapping c against a local HttpServer. It checks both the request that goes
 * out and how each kind of reply is turned into a result. The server handler records each
 * request's chosen headers, its gunzipped body and its method in seen. It then answers by path
 * with gzipped JSON, plain JSON, a redirect or 404. The results' a, b and c fields are compared
 * with the reply code, the Location URL and the parsed wait value.
 */
package androidx.activity

import androidx.appcompat.app.v0
import com.google.android.datatransport.cct.c
import com.google.android.datatransport.cct.internal.i
import com.google.firebase.encoders.json.d
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.util.function.Function
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class CctUploadTest {

    /**
     * Maps i to a JSON object whose only key is logRequest, holding i.a. This gives the expected
     * body {"logRequest":[{"source":7}]}.
     */
    private val encoders = d(
        mapOf(i::class.java to Function<Any, Map<String, Any>> { mapOf("logRequest" to (it as i).a) }), emptyMap(), null, true,
    )
    private val backend = b0(c(jmjou.c(encoders), 5000), 1)

    private fun upload(url: String, body: i, key: String?) =
        backend.b(v0().apply { b = URL(url); c = body; d = key })

    private fun HttpExchange.reply(code: Int, body: ByteArray, vararg headers: Pair<String, String>) {
        headers.forEach { (name, value) -> responseHeaders.add(name, value) }
        // For HttpExchange, a length of -1 means no body is sent, while 0 would mean a chunked
        // body of unknown length.
        sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        responseBody.use { it.write(body) }
    }

    @Test
    fun postsGzippedJsonAndReadsEachKindOfReply() {
        val seen = mutableListOf<Map<String, String?>>()
        // Port 0 lets the system choose a free port, which is read back through server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = GZIPInputStream(ex.requestBody).readBytes().decodeToString()
            seen += listOf("Content-Encoding", "Content-Type", "Accept-Encoding", "User-Agent", "X-Goog-Api-Key")
                .associateWith { ex.requestHeaders.getFirst(it) } + ("body" to body) + ("method" to ex.requestMethod)
            when (ex.requestURI.path) {
                "/gzip" -> ex.reply(200, ByteArrayOutputStream().also { out ->
                    GZIPOutputStream(out).use { it.write("""{"nextRequestWaitMillis":"1234"}""".toByteArray()) }
                }.toByteArray(), "Content-Encoding" to "gzip")
                "/plain" -> ex.reply(200, """{"nextRequestWaitMillis":5}""".toByteArray())
                "/moved" -> ex.reply(302, ByteArray(0), "Location" to "http://127.0.0.1:1/elsewhere")
                else -> ex.reply(404, ByteArray(0))
            }
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val batch = i(listOf(mapOf("source" to 7)))

            val gzip = upload("$base/gzip", batch, "key-1")
            // The wait value arrives as the string "1234" but must come back as the long 1234.
            assertEquals(200 to 1234L, gzip.a to gzip.c)
            assertEquals(
                mapOf(
                    "Content-Encoding" to "gzip", "Content-Type" to "application/json", "Accept-Encoding" to "gzip",
                    "User-Agent" to "datatransport/3.1.9 android/", "X-Goog-Api-Key" to "key-1",
                    "body" to """{"logRequest":[{"source":7}]}""", "method" to "POST",
                ),
                seen[0],
            )
            val plain = upload("$base/plain", batch, null)
            assertEquals(200 to 5L, plain.a to plain.c)
            // A null key must leave the X-Goog-Api-Key header off entirely.
            assertNull(seen[1]["X-Goog-Api-Key"])

            val moved = upload("$base/moved", batch, null)
            assertEquals(302, moved.a)
            // A 302 must surface its Location header as a URL in b.
            assertEquals(URL("http://127.0.0.1:1/elsewhere"), moved.b)
            val missing = upload("$base/missing", batch, null)
            assertEquals(Triple(404, null, 0L), Triple(missing.a, missing.b, missing.c))

            val unencodable = upload("$base/plain", i(listOf(Any())), null)
            // A batch holding a plain Any cannot be encoded by these encoders, and that case must
            // come back as 400.
            assertEquals(400, unencodable.a)
        } finally {
            server.stop(0)
        }

        // The socket is opened and closed at once, so the port is free and nothing listens on it.
        // The refused connection must map to 500, no redirect and a wait of zero.
        val closedPort = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        val refused = upload("http://127.0.0.1:$closedPort/", i(emptyList<Any>()), null)
        assertEquals(Triple(500, null, 0L), Triple(refused.a, refused.b, refused.c))
    }
}
