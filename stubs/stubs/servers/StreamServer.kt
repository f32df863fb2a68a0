// Stand-in for the stations' stream servers and their image host, which are not reachable here.
// It serves, at the paths the sample catalogue names (setting setting_key.stream_server):
//   /radio/<id>              an endless live stream (WAV, a tone of its own pitch per station)
//   /podcast/<p>/<e>         a two-minute episode (WAV, with Content-Length and byte ranges)
//   <any stream path>.pls / .m3u   a playlist that points at that stream
//   /images/...              a small solid PNG
// Run: java -cp <class path> stubs.servers.StreamServer [port]   (port 8090 by default)
package stubs.servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlin.math.sin

object StreamServer {
    const val DEFAULT_PORT = 8090
    private const val SAMPLE_RATE = 8000
    private const val EPISODE_SECONDS = 120

    @JvmStatic
    fun main(args: Array<String>) {
        val port = args.firstOrNull()?.toInt() ?: DEFAULT_PORT
        start(port)
        println("Stream server on http://localhost:$port")
    }

    fun start(port: Int = DEFAULT_PORT): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "stream-server").apply { isDaemon = true } }
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: IOException) {
                // the player closed the connection
            } finally {
                exchange.close()
            }
        }
        server.start()
        return server
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val host = exchange.requestHeaders.getFirst("Host") ?: "localhost:${exchange.localAddress.port}"
        when {
            path.endsWith(".pls") -> sendText(exchange, "audio/x-scpls", "[playlist]\nNumberOfEntries=1\nFile1=http://$host${path.removeSuffix(".pls")}\nLength1=-1\nVersion=2\n")
            path.endsWith(".m3u") -> sendText(exchange, "audio/x-mpegurl", "#EXTM3U\nhttp://$host${path.removeSuffix(".m3u")}\n")
            path.startsWith("/images/") -> send(exchange, "image/png", png(path.hashCode()))
            path.startsWith("/radio/") -> streamLive(exchange, 200.0 + (path.hashCode() and 0xff))
            path.startsWith("/podcast/") -> sendEpisode(exchange, 300.0 + (path.hashCode() and 0xff))
            else -> {
                exchange.sendResponseHeaders(404, -1)
            }
        }
    }

    private fun streamLive(exchange: HttpExchange, frequency: Double) {
        exchange.responseHeaders.add("Content-Type", "audio/wav")
        exchange.responseHeaders.add("icy-name", exchange.requestURI.path)
        exchange.sendResponseHeaders(200, 0)
        val out = exchange.responseBody
        out.write(wavHeader(0x7fff0000))
        var sample = 0L
        while (true) {
            out.write(tone(frequency, sample, SAMPLE_RATE / 4))
            sample += SAMPLE_RATE / 4
        }
    }

    private fun sendEpisode(exchange: HttpExchange, frequency: Double) {
        val body = wavHeader(EPISODE_SECONDS * SAMPLE_RATE * 2) + tone(frequency, 0, EPISODE_SECONDS * SAMPLE_RATE)
        val range = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull()
        exchange.responseHeaders.add("Content-Type", "audio/wav")
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        if (range == null || range == 0) {
            send(exchange, null, body)
        } else {
            exchange.responseHeaders.add("Content-Range", "bytes $range-${body.size - 1}/${body.size}")
            exchange.sendResponseHeaders(206, (body.size - range).toLong())
            exchange.responseBody.write(body, range, body.size - range)
        }
    }

    private fun sendText(exchange: HttpExchange, type: String, text: String) = send(exchange, type, text.toByteArray())

    private fun send(exchange: HttpExchange, type: String?, body: ByteArray) {
        type?.let { exchange.responseHeaders.add("Content-Type", it) }
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /** 16-bit mono PCM header for [dataSize] bytes of samples. */
    private fun wavHeader(dataSize: Int): ByteArray = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray()); putInt(36 + dataSize); put("WAVE".toByteArray())
        put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(SAMPLE_RATE); putInt(SAMPLE_RATE * 2); putShort(2); putShort(16)
        put("data".toByteArray()); putInt(dataSize)
    }.array()

    private fun tone(frequency: Double, from: Long, count: Int): ByteArray {
        val buffer = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until count) buffer.putShort((sin(2 * Math.PI * frequency * (from + i) / SAMPLE_RATE) * 6000).toInt().toShort())
        return buffer.array()
    }

    /** A 16x16 PNG of one colour. */
    private fun png(seed: Int): ByteArray {
        val rgb = byteArrayOf((seed shr 16).toByte(), (seed shr 8).toByte(), seed.toByte())
        val raw = ByteArrayOutputStream()
        repeat(16) { raw.write(0); repeat(16) { raw.write(rgb) } }
        val idat = ByteArrayOutputStream().also { DeflaterOutputStream(it).use { z -> z.write(raw.toByteArray()) } }.toByteArray()
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            out.write(ByteBuffer.allocate(4).putInt(data.size).array())
            val typed = type.toByteArray() + data
            out.write(typed)
            out.write(ByteBuffer.allocate(4).putInt(CRC32().apply { update(typed) }.value.toInt()).array())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", idat)
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
