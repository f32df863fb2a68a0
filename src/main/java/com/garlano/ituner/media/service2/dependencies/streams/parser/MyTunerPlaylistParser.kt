package com.garlano.ituner.media.service2.dependencies.streams.parser

/** Reads the stream URLs out of a PLS or M3U playlist, in their order. */
class MyTunerPlaylistParser {
    fun parse(content: String): List<String> {
        val lines = content.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }
        return if (content.trimStart().startsWith("[playlist]", ignoreCase = true)) {
            lines.mapNotNull { line ->
                val key = line.substringBefore('=', "")
                if (key.startsWith("File", ignoreCase = true)) line.substringAfter('=').trim() else null
            }.toList()
        } else {
            lines.filter { !it.startsWith("#") }.toList()
        }
    }
}
