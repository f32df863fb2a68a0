/*
 * Serves content to the car browser by handing each call to the country catalogue repository, the
 * user content repository or the podcasts object, turning catalogue cities into regions on the
 * way.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.repositories.model.RegionData
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity

/** The content the car browser offers: catalogue and user content together. */
class AppContentRepository(
    private val countryContentRepository: CountryContentRepository,
    private val userContentRepository: UserContentRepository
) {
    /**
     * Builds the whole region list just to test it, so it costs as much as getStationRegions.
     */
    fun hasStationsByRegions(): Boolean = getStationRegions().isNotEmpty()

    fun getFavorites(): List<UserSelectedEntity> = userContentRepository.getFavorites()

    fun getRecents(): List<UserSelectedEntity> = userContentRepository.getRecents()

    fun getTopStations(limit: Int): List<Playable> = countryContentRepository.getTopStations(limit)

    /**
     * Maps each city to a RegionData with its id, name and station count.
     */
    fun getStationRegions(): List<RegionData> =
        countryContentRepository.getCities().map { RegionData(it.id, it.name, it.stationsCount) }

    fun getStationsFromRegion(regionId: Long, limit: Int): List<Playable> =
        countryContentRepository.getStationsFromCity(regionId, limit)

    /**
     * Passes NEAR_ME_LIMIT (20) as the limit, so the browser never gets more than 20 nearby
     * stations.
     */
    fun getNearMeStations(): List<Playable> = countryContentRepository.getNearMeStations(NEAR_ME_LIMIT)

    fun getPodcasts(): List<Podcast> = PodcastsRepository.getPodcasts()

    /**
     * Episodes come back as Playable, so the browser can play them directly.
     */
    fun getPodcastEpisodes(podcastId: Long): List<Playable> = PodcastsRepository.getEpisodes(podcastId)

    companion object {
        const val NEAR_ME_LIMIT = 20
    }
}
