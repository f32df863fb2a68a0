package com.garlano.ituner.usecases.playables

import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabPlayableInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import timber.log.Timber

/**
 * Use case to fetch the most listened to radios.
 *
 * @param homeTabsRepository Repository to fetch home tabs and their elements.
 * @param contentRepository Repository to fetch station data.
 */
class GetRemoteTopStationsUseCase(
        private val homeTabsRepository: HomeTabsRepository,
        private val contentRepository: CountryContentRepository
) {
    /**
     * Load [tabType] [maxItems] playables. If not found, return emptyList.
     */
    private suspend fun loadCustomPlayables(tabType: String, maxItems: Int): List<UserSelectable> = coroutineScope {
        // Find tab
        val tab = homeTabsRepository.getTabWithType(tabType)
        // A missing tab and an empty tab both give an empty list, which makes loadPopularRadios
        // fall back to the content repository.
        if (tab == null) {
            Timber.d("Tab not found: $tabType")
            return@coroutineScope emptyList()
        }

        // Take only desired number of items
        val fetchedTabElems = tab.items.take(maxItems)
        if (fetchedTabElems.isEmpty()) return@coroutineScope emptyList()

        // Find radios and keep their ids
        val radioStationIds = fetchedTabElems.filter { it is HomeTabPlayableInfo.RadioData }.map { (it as HomeTabPlayableInfo.RadioData).radioId }

        // Fetch real station data
        ensureActive()
        // One batched lookup for every radio id; results are looked up by radioId below.
        val fetchedStations = contentRepository.getStationsWithIds(radioStationIds)

        val stations = mutableListOf<UserSelectable>()
        for (tabElem in fetchedTabElems) {
            // Tab order is kept; a radio not found in fetchedStations is dropped rather than
            // failing the whole list.
            val userSelectable: UserSelectable? = when (tabElem) {
                is HomeTabPlayableInfo.RadioData -> {
                    // Find real station data
                    fetchedStations[tabElem.radioId]
                }
                is HomeTabPlayableInfo.PodcastData -> {
                    // Podcast entries in the tab are returned alongside radios.
                    Podcast(
                            tabElem.podcast.id,
                            tabElem.podcast.name,
                            null,
                            tabElem.podcast.artistName,
                            tabElem.podcast.artworkUrl
                    )
                }
                else -> null
            }

            if (userSelectable != null) {
                stations.add(userSelectable)
            }

            // Size only grows on added items, so skipped entries keep it at a multiple of 50,
            // including 0, and the check repeats.
            if (stations.size % 50 == 0) {
                ensureActive()
            }
        }

        ensureActive()

        return@coroutineScope stations
    }

    /**
     * Load the country's top stations from the content repository.
     */
    private fun loadPopularRadiosFromMytuner(maxItems: Int): List<UserSelectable> =
            contentRepository.getTopStations(maxItems).distinct()

    /**
     * Loads most listened to radios from the backend or, when none are found, from the content repository.
     *
     * @param maxItems Maximum number of radios to return.
     */
    private suspend fun loadPopularRadios(maxItems: Int): List<UserSelectable> = coroutineScope {
        // Fetch country top tab from backend
        val radiosBackend = loadCustomPlayables("REGIONAL_APP_COUNTRY_TOP", maxItems)
        ensureActive()

        // Also empty when none of the tab's radios were found in fetchedStations, so the fallback
        // runs then too.
        if (radiosBackend.isEmpty()) {
            // distinct drops duplicate stations from the content repository's top list, so fewer
            // than maxItems can come back.
            loadPopularRadiosFromMytuner(maxItems)
        } else {
            radiosBackend
        }
    }

    /**
     * Load the most listened to radios by this app's users, or the country's top stations if the tab with
     * type REGIONAL_APP_COUNTRY_TOP is not found or empty.
     *
     * @param maxItems Max number of items to return.
     */
    suspend operator fun invoke(maxItems: Int): List<UserSelectable> = coroutineScope {
        val newRecs = loadPopularRadios(maxItems)
        return@coroutineScope newRecs
    }
}
