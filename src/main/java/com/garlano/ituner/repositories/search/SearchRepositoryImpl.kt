/*
 * Searches by joining station matches from the database with podcasts whose names contain the
 * query.
 */
package com.garlano.ituner.repositories.search

import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

/** Searches station and podcast names in the catalogue. Every scope searches everything. */
object SearchRepositoryImpl : SearchRepository {
    /**
     * Stations come first, then matching podcasts; the podcast match ignores case, so "rock" finds
     * "Rock Talk".
     */
    override fun searchSingle(query: String, scope: String): List<UserSelectable> =
        Radio.search(DaoSessionFactory.daoSession, query) +
                PodcastsRepository.getPodcasts().filter { it.name.contains(query, ignoreCase = true) }
}
