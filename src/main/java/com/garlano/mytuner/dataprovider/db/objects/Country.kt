/*
 * Builds countries from one SELECT that adds a correlated count of each country's non-hidden
 * radios, ordered by name. getAll, get and getByCode differ only in the WHERE text and arguments
 * they pass to the shared helper.
 */
package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import java.io.Serializable

/** A country of the catalogue (table country), with the number of its stations. */
data class Country(
    val id: Long,
    val name: String,
    val code: String,
    val latitude: Double,
    val longitude: Double,
    val stationsCount: Int
) : Serializable {
    companion object {
        /**
         * A country with no visible radios is still listed, with a count of 0.
         */
        private const val SELECT = "SELECT co.id, co.name, co.code, co.latitude, co.longitude, " +
                "(SELECT COUNT(*) FROM radio r WHERE r.country = co.id AND NOT r.hidden) FROM country co"

        /**
         * The where text goes straight before ORDER BY, so it must be empty or a full WHERE
         * clause, with values passed through args.
         */
        private fun DaoSession.countries(where: String, args: List<Any>) =
            queryList("$SELECT $where ORDER BY co.name", args) {
                Country(it.getLong(0), it.getString(1), it.getString(2), it.getDouble(3), it.getDouble(4), it.getInt(5))
            }

        @JvmStatic
        fun getAll(session: DaoSession): List<Country> = session.countries("", emptyList())

        /**
         * Returns null when no country has that id.
         */
        @JvmStatic
        fun get(session: DaoSession, id: Long): Country? = session.countries("WHERE co.id = ?", listOf(id)).firstOrNull()

        /**
         * The match is case-insensitive, so "ar" finds the row with code AR; if several rows
         * match, the first by name is returned.
         */
        @JvmStatic
        fun getByCode(session: DaoSession, code: String): Country? =
            session.countries("WHERE co.code = ? COLLATE NOCASE", listOf(code)).firstOrNull()
    }
}
