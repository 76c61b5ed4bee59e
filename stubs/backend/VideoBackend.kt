// Stand-in for the app's video backend, which can't be had here: a small HTTP server on 127.0.0.1.
// It takes the app's POST {link, ZDEK13, WaterMark} and answers {"link": address}, the address of
// the video of its folder that the link's last path segment names (<segment>.mp4), carrying the
// WaterMark value it received; {"link": "false"} when it holds no such video. It serves its videos
// on GET. Tests and the start bring it up in-process and point the "kwai.backend" property at url.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLEncoder

class VideoBackend(private val folder: File) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val base = "http://127.0.0.1:${server.address.port}"
    val url = "$base/kwai.php"

    init {
        server.createContext("/kwai.php") { exchange ->
            val request = JSONObject(exchange.requestBody.reader().readText())
            val name = URI(request.getString("link")).path.orEmpty().trimEnd('/').substringAfterLast('/') + ".mp4"
            val link = if (name != ".mp4" && File(folder, name).isFile) {
                "$base/videos/$name?WaterMark=" + URLEncoder.encode(request.optString("WaterMark"), "UTF-8")
            } else "false"
            exchange.responseHeaders.add("Content-Type", "application/json")
            answer(exchange, 200, JSONObject().put("link", link).toString().toByteArray())
        }
        server.createContext("/videos/") { exchange ->
            val file = File(folder, exchange.requestURI.path.substringAfterLast('/'))
            if (file.isFile) answer(exchange, 200, file.readBytes()) else answer(exchange, 404, ByteArray(0))
        }
        server.start()
    }

    private fun answer(exchange: HttpExchange, status: Int, body: ByteArray) {
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    fun stop() = server.stop(0)
}
