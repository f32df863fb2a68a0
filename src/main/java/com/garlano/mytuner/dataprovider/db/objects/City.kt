package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import java.io.Serializable

/** A city of the catalogue (table city), with the number of stations heard there. */
data class City(
    val id: Long,
    val name: String,
    val countryId: Long,
    val latitude: Double,
    val longitude: Double,
    val stationsCount: Int
) : Serializable {
    companion object {
        /** The cities of a country that have stations, by name. */
        @JvmStatic
        fun getByCountry(session: DaoSession, countryId: Long): List<City> = session.queryList(
            "SELECT c.id, c.name, c.country, c.latitude, c.longitude, " +
                    "(SELECT COUNT(*) FROM radios_cities rc INNER JOIN radio r ON r.id = rc.radio WHERE rc.city = c.id AND NOT r.hidden) AS n " +
                    "FROM city c WHERE c.country = ? AND n > 0 ORDER BY c.name", listOf(countryId)
        ) { City(it.getLong(0), it.getString(1), it.getLong(2), it.getDouble(3), it.getDouble(4), it.getInt(5)) }
    }
}
