// Stand-in for the metadata API host (MetadataAPI's "metadata-api.example"), which is not reachable here.
// It answers GET <base>/v1/metadata-api/apps/metadata?app_codename=..&radio_ids=..&time=.. from its own
// song list, after checking the request's "Authorization: HMAC <codename>:<token>:<signature>" header
// against the key it was started with; a missing or wrong signature gets 401.
// Run: java -cp <class path> stubs.servers.MetadataServer [port] [hmac key]   (8091, "local-metadata-key")
// and point the app at it with -Dmetadata.api.base.url=http://localhost:8091/api/
package stubs.servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object MetadataServer {
    const val DEFAULT_PORT = 8091
    const val DEFAULT_KEY = "local-metadata-key"
    private const val PATH = "/api/v1/metadata-api/apps/metadata"
    private const val SONG_SECONDS = 180

    private val songs = listOf(
        "Los Cardos" to "Viento del Sur",
        "Marina Quiroga" to "Madrugada en Rosario",
        "Trío Paraná" to "Costanera",
        "La Pampa Eléctrica" to "Ruta 40",
        "Sofía Benítez" to "Luna de Tucumán",
    )

    @JvmStatic
    fun main(args: Array<String>) {
        val port = args.getOrNull(0)?.toInt() ?: DEFAULT_PORT
        start(port, args.getOrNull(1) ?: DEFAULT_KEY)
        println("Metadata server on http://localhost:$port/api/")
    }

    fun start(port: Int = DEFAULT_PORT, hmacKey: String = DEFAULT_KEY): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext(PATH) { exchange ->
            exchange.use { handle(it, hmacKey.toByteArray()) }
        }
        server.start()
        return server
    }

    private fun handle(exchange: HttpExchange, key: ByteArray) {
        val uri = exchange.requestURI
        val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        val codename = query["app_codename"]
        val auth = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("HMAC ")?.split(':')
        val resource = uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
        if (auth == null || auth.size != 3 || auth[0] != codename ||
            !MessageDigest.isEqual(auth[2].toByteArray(), sign(key, "${auth[0]}:${auth[1]}:$resource").toByteArray())
        ) {
            reply(exchange, 401, """{"error_code":401,"radios_metadata":null}""")
            return
        }
        val time = query["time"]?.toLongOrNull() ?: (System.currentTimeMillis() / 1000)
        val items = query["radio_ids"].orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }.joinToString(",") { id ->
            val (artist, song) = songs[((id + time / SONG_SECONDS) % songs.size).toInt()]
            """{"radio_id":$id,"artist":"$artist","song":"$song","artwork_url":null}"""
        }
        reply(exchange, 200, """{"error_code":0,"radios_metadata":[$items]}""")
    }

    private fun sign(key: ByteArray, base: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(base.toByteArray()))
    }

    private fun reply(exchange: HttpExchange, code: Int, json: String) {
        val body = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.write(body)
    }
}
