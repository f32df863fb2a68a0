package com.garlano.ituner.repositories

import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio

/** Looks up what the player is asked to play. */
class PlayableContentRepository {
    private val session get() = DaoSessionFactory.daoSession

    fun getRadio(id: Long): Radio? = Radio.get(session, id)

    fun getPodcastEpisode(id: Long): PodcastEpisode? = PodcastEpisode.get(session, id)
}
