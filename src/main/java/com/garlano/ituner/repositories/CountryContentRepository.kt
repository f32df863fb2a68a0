package com.garlano.ituner.repositories

import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.City
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Genre
import com.garlano.mytuner.dataprovider.db.objects.Radio

/** The station catalogue, seen from the user's country. */
class CountryContentRepository(private val getLocation: GetLastLocationAny) {
    private val session get() = DaoSessionFactory.daoSession

    fun getStationsWithIds(ids: List<Long>): Map<Long, Radio> = Radio.getWithIds(session, ids).associateBy { it.id }

    /** The top stations of the user's country. */
    fun getTopStations(limit: Int): List<Radio> = Radio.getTop(session, getLocation().countryId, limit)

    /** The top stations of all countries. */
    fun getWorldTopStations(limit: Int): List<Radio> = Radio.getTop(session, null, limit)

    fun getCountries(): List<Country> = Country.getAll(session)

    fun getGenres(): List<Genre> = Genre.getAll(session)

    /** The stations of a country and/or a genre; a null filter matches all. */
    fun getStations(countryId: Long?, genreId: Long?): List<Radio> = Radio.getFiltered(session, countryId, genreId)

    /** The cities of the user's country that have stations. */
    fun getCities(): List<City> = City.getByCountry(session, getLocation().countryId)

    fun getStationsFromCity(cityId: Long, limit: Int = -1): List<Radio> = Radio.getByCity(session, cityId, limit)

    fun getNearMeStations(limit: Int): List<Radio> = getLocation().let { Radio.getNear(session, it.latitude, it.longitude, limit) }
}
