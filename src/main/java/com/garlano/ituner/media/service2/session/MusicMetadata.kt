package com.garlano.ituner.media.service2.session

/** The song a station is playing now, as the metadata API tells it. */
data class MusicMetadata(
    val artist: String?,
    val song: String?,
    val albumCoverUrl: String?,
    private val display: String?,
) {
    val displayString: String?
        get() = display ?: listOfNotNull(artist, song).filter { it.isNotBlank() }.joinToString(" - ").ifBlank { null }
}
