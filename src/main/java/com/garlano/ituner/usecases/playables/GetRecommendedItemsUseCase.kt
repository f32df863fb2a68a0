package com.garlano.ituner.usecases.playables

import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabInfo
import com.garlano.ituner.repositories.hometabs.HomeTabPlayableInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Use case to fetch the recommended playable items for the user. It can return Radios/Podcasts.
 *
 * @param homeTabsRepository Repository to fetch home tabs and their elements.
 * @param contentRepository Repository to fetch station data.
 */
class GetRecommendedItemsUseCase(
        private val homeTabsRepository: HomeTabsRepository,
        private val contentRepository: CountryContentRepository
) {
    companion object {
        const val DEFAULT_MAX_ITEMS = 25
    }

    /**
     * Load the playable items for a tab up to a maximum amount.
     */
    private suspend fun getItems(discoverTab: HomeTabInfo, maxItems: Int): List<UserSelectable> = coroutineScope {
        // maxItems limits tab entries, not results, so fewer items can come back when radios are
        // not found or entries are of other types.
        val tabItems = discoverTab.items.take(maxItems)
        if (tabItems.isEmpty()) return@coroutineScope emptyList()

        // Search for the real radio data in myTuner
        val radioStationIds = tabItems.filterIsInstance<HomeTabPlayableInfo.RadioData>().map { it.radioId }
        // Checked once before the station lookup, which is the expensive step.
        ensureActive()

        // Load real station data from myTuner
        val fetchedStations = contentRepository.getStationsWithIds(radioStationIds)

        // Map tab data to real station data
        val itemsToReturn = mutableListOf<UserSelectable>()
        for (tabItem in tabItems) {
            // Keeps the tab's order; a radio id missing from fetchedStations yields null and is
            // skipped.
            val userSelectable: UserSelectable? = when (tabItem) {
                is HomeTabPlayableInfo.RadioData -> {
                    // Map tab data to My Tuner real station
                    fetchedStations[tabItem.radioId]
                }
                is HomeTabPlayableInfo.PodcastData -> {
                    // Podcasts are built straight from tab data without a repository lookup.
                    Podcast(
                            tabItem.podcast.id,
                            tabItem.podcast.name,
                            null,
                            tabItem.podcast.artistName,
                            tabItem.podcast.artworkUrl
                    )
                }
                else -> null
            }

            if (userSelectable != null) {
                itemsToReturn.add(userSelectable)
            }
            // Size only grows on added items, so it stays at a multiple of 50, including 0, while
            // entries are skipped and the check repeats for each of them.
            if (itemsToReturn.size % 50 == 0) {
                ensureActive()
            }
        }

        ensureActive()

        // Return searched radios/podcasts
        return@coroutineScope itemsToReturn
    }

    /**
     * Load the recommended tab's items, or null if the tab is not found.
     *
     * @param maxItems Max number of items to return.
     */
    suspend operator fun invoke(maxItems: Int): List<UserSelectable>? = coroutineScope {
        // Get items from discover tab
        val discoverTab = homeTabsRepository.getTabWithPredicate { it.type == HomeTabsRepository.RECOMMENDED_TAB_ENDPOINT }
        ensureActive()
        // Null means the tab is missing, which callers can tell apart from an empty list for a tab
        // with no usable items.
        if (discoverTab == null) return@coroutineScope null

        return@coroutineScope getItems(discoverTab, maxItems)
    }
}
