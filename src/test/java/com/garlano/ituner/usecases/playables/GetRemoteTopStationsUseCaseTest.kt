/*
 * Checks GetRemoteTopStationsUseCase when asked for 3 stations. With no tab, an empty tab or a tab
 * with only unknown stations it falls back to the country's own top list. Otherwise it takes the
 * known stations from the country-top home tab.
 */
package com.garlano.ituner.usecases.playables

import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabInfo
import com.garlano.ituner.repositories.hometabs.HomeTabPlayableInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.Radio
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GetRemoteTopStationsUseCaseTest {
    /**
     * Opens the database before any use case queries it.
     */
    init {
        DaoSessionFactory.get(RuntimeEnvironment.getApplication())
    }

    /**
     * Builds fresh repositories for the given tabs, asks for 3 stations and returns their names.
     * The cast fails on any result that is not a Radio.
     */
    private fun topStations(vararg tabs: HomeTabInfo) = runBlocking {
        GetRemoteTopStationsUseCase(HomeTabsRepository(tabs.toList()), CountryContentRepository(GetLastLocationAny))(3)
            .map { (it as Radio).name }
    }

    @Test
    fun emptyHomeTab_fallsBackToTheCountryTopStations() {
        val countryTop = listOf("Radio Pampa Noticias", "FM Obelisco", "Rock del Plata")
        assertEquals(countryTop, topStations())
        assertEquals(countryTop, topStations(HomeTabInfo("REGIONAL_APP_COUNTRY_TOP", emptyList())))
        // a tab whose stations are all unknown falls back too; known ones keep the tab's order
        assertEquals(countryTop, topStations(HomeTabInfo("REGIONAL_APP_COUNTRY_TOP", listOf(HomeTabPlayableInfo.RadioData(99)))))
        // For tab ids 13, 99 and 8, 99 is dropped as unknown, and 13 and 8 come back in the tab's
        // order.
        assertEquals(
            listOf("Madrid Pop", "Cuyo FM"),
            topStations(HomeTabInfo("REGIONAL_APP_COUNTRY_TOP", listOf(13L, 99L, 8L).map { HomeTabPlayableInfo.RadioData(it) }))
        )
    }
}
