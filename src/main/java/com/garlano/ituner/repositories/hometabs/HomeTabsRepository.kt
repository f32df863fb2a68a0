package com.garlano.ituner.repositories.hometabs

import com.garlano.mytuner.dataprovider.db.objects.Podcast

/** A home tab: its type (the endpoint it came from) and its entries. */
data class HomeTabInfo(val type: String, val items: List<HomeTabPlayableInfo>)

sealed class HomeTabPlayableInfo {
    data class RadioData(val radioId: Long) : HomeTabPlayableInfo()
    data class PodcastData(val podcast: Podcast) : HomeTabPlayableInfo()
}

/**
 * The home tabs the app has loaded. The home-tab service is not reached here, so the app starts
 * with no tabs and the use cases fall back to the catalogue.
 */
class HomeTabsRepository(private val tabs: List<HomeTabInfo> = emptyList()) {
    fun getTabWithType(type: String): HomeTabInfo? = getTabWithPredicate { it.type == type }

    fun getTabWithPredicate(predicate: (HomeTabInfo) -> Boolean): HomeTabInfo? = tabs.firstOrNull(predicate)

    companion object {
        const val RECOMMENDED_TAB_ENDPOINT = "recommended"
    }
}
