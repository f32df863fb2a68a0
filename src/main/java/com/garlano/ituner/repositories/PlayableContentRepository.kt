package com.garlano.ituner.repositories

import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio

/** Looks up what the player is asked to play, and its streams. */
class PlayableContentRepository {
    private val session get() = DaoSessionFactory.daoSession

    fun getPlayable(mediaId: MediaServiceMediaId): Playable? = when (mediaId) {
        is MediaServiceMediaId.RadioId -> Radio.get(session, mediaId.radioId)
        is MediaServiceMediaId.PodcastEpisodeId -> PodcastEpisode.get(session, mediaId.episodeId)
    }

    /** The playable's streams, best first. The catalogue keeps one per playable. */
    fun getStreamUrls(playable: Playable): List<String> = listOf(playable.streamUrl)
}
