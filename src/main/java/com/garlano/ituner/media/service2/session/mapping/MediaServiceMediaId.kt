/*
 * Formats and parses the string media ids stored under the session's media id key, for either a
 * radio or a podcast episode. toMediaSessionId writes the prefixed form and fromMediaId reverses
 * it, returning null for a null, unprefixed or non-numeric value.
 */
package com.garlano.ituner.media.service2.session.mapping

sealed class MediaServiceMediaId {

    abstract fun toMediaSessionId(): String
    /**
     * Compares formatted strings, so RadioId(42) matches "Radio:42" but not "Radio:042", although
     * fromMediaId parses both to RadioId(42).
     */
    fun equalsMediaId(other: String?): Boolean = toMediaSessionId() == other

    companion object {
        @JvmStatic
        fun fromMediaId(value: String?): MediaServiceMediaId? {
            value ?: return null
            return if (value.startsWith(MEDIA_TYPE_RADIO)) {
                // "Radio:42" gives RadioId(42), while "Radio:x" gives null.
                value.substringAfter(MEDIA_TYPE_RADIO)
                    .toLongOrNull()?.let(::RadioId)
            } else if (value.startsWith(MEDIA_TYPE_PODCAST_EPISODE)) {
                // Expects the '/'-joined form toMediaSessionId writes; without the '/' the result
                // is null.
                value.split('/').let { ids ->
                    val episodeId = ids[0].substringAfter(MEDIA_TYPE_PODCAST_EPISODE).toLongOrNull()
                    // When the prefix is absent, substringAfter returns "", toLongOrNull fails,
                    // and the result is null.
                    val podcastId = ids.getOrNull(1)?.substringAfter(MEDIA_TYPE_PODCAST, "")?.toLongOrNull()
                    if (episodeId == null || podcastId == null) {
                        null
                    } else PodcastEpisodeId(episodeId, podcastId)
                }
            }else null
        }

        private const val MEDIA_TYPE_RADIO = "Radio:"
        private const val MEDIA_TYPE_PODCAST_EPISODE = "PodcastEpisode:"
        private const val MEDIA_TYPE_PODCAST = "Podcast:"
    }

    data class RadioId(val radioId: Long) : MediaServiceMediaId() {
        override fun toMediaSessionId(): String = MEDIA_TYPE_RADIO+radioId
    }

    data class PodcastEpisodeId(val episodeId: Long, val podcastId: Long) : MediaServiceMediaId() {
        /**
         * PodcastEpisodeId(7, 3) formats as "PodcastEpisode:7/Podcast:3", the form fromMediaId
         * splits on '/'.
         */
        override fun toMediaSessionId(): String = "$MEDIA_TYPE_PODCAST_EPISODE$episodeId/$MEDIA_TYPE_PODCAST$podcastId"
    }

}
