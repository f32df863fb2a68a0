/*
 * Names where a playback list came from: fixed station categories as singletons, and podcasts or
 * regions carrying their ID.
 */
package com.garlano.ituner.media.service2.queue

sealed class PlaylistOrigin {
    object None : PlaylistOrigin()
    object NearMeStations : PlaylistOrigin()
    object FavoriteStations : PlaylistOrigin()
    object TopStations : PlaylistOrigin()
    object RecentStations : PlaylistOrigin()
    data class Podcast(val podcastId: Long) : PlaylistOrigin()
    data class RegionStations(val regionId: Long) : PlaylistOrigin()
}
