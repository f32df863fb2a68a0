package com.garlano.ituner.media.service2.dependencies.streams

import com.garlano.ituner.media.service2.dependencies.streams.parser.MyTunerPlaylistParser
import java.net.HttpURLConnection
import java.net.URL

/**
 * Picks the URL to play from a station's streams, in their order: a playlist (.pls, .m3u) is
 * fetched and its first entry taken; other URLs are played as they are. Call off the main thread.
 */
class MyTunerStreamSelector(private val myTunerPlaylistParser: MyTunerPlaylistParser) {
    fun selectStream(streamUrls: List<String>): String? {
        for (url in streamUrls) {
            val path = url.substringBefore('?').lowercase()
            if (!path.endsWith(".pls") && !path.endsWith(".m3u")) return url
            val entries = runCatching { myTunerPlaylistParser.parse(fetch(url)) }.getOrNull()
            entries?.firstOrNull()?.let { return it }
        }
        return null
    }

    private fun fetch(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        return try {
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val TIMEOUT_MS = 10_000
    }
}
