/*
 * Turns a playable into the item that the user content repository stores, then adds it to the
 * recents or reads or sets its favourite state.
 */
package com.garlano.ituner.usecases.usercontent

import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

/**
 * Keeps what is played among the recents and marks it as a favourite. A podcast episode is kept
 * as its podcast.
 */
class RecentFavoritesUseCase(
    private val userContentRepository: UserContentRepository,
    private val podcastsRepository: PodcastsRepository,
    @Suppress("unused") private val analyticsManager: Any?
) {
    /**
     * Looks up an episode's podcast by podcastId; when the catalogue lacks that podcast this gives
     * null, and addRecent and setFavorite then do nothing.
     */
    private fun Playable.selectable(): UserSelectable? =
        if (this is PodcastEpisode) podcastsRepository.getPodcast(podcastId) else this

    fun addRecent(playable: Playable) {
        playable.selectable()?.let { userContentRepository.addRecent(it) }
    }

    /**
     * A null playable, or an episode whose podcast is not found, is passed on as null.
     */
    fun isFavorite(playable: Playable?): Boolean = userContentRepository.isFavorite(playable?.selectable())

    fun setFavorite(playable: Playable, favorite: Boolean) {
        playable.selectable()?.let { userContentRepository.setFavorite(it, favorite) }
    }
}
