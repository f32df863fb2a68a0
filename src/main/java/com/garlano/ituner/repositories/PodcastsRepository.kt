/*
 * Reads podcasts and their episodes from the shared database session, afresh on each call.
 */
package com.garlano.ituner.repositories

import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode

/** The podcasts on offer and their episodes. */
object PodcastsRepository {
    private val session get() = DaoSessionFactory.daoSession

    fun getPodcasts(): List<Podcast> = Podcast.getCatalogue(session)

    /**
     * Reads the whole catalogue and scans it for the id; null when none matches.
     */
    fun getPodcast(id: Long): Podcast? = getPodcasts().firstOrNull { it.id == id }

    fun getEpisodes(podcastId: Long): List<PodcastEpisode> = PodcastEpisode.getForPodcast(session, podcastId)
}
