/*
 * Reads visible catalogue stations through one SELECT that every lookup extends. Each station
 * comes with its country, an optional genre, and image and stream URLs prefixed by the stream
 * server. The lookups differ only in the AND clauses, bound arguments, sort and row limit they
 * pass to radios. Hidden stations are always excluded, and the default order is the catalogue's
 * ord, then id. The subtitle shows the genre for the user's own country and the country elsewhere.
 */
package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import java.io.Serializable

/** A station of the catalogue (table radio). */
data class Radio(
    val id: Long,
    val name: String,
    val countryId: Long,
    val countryName: String,
    val genreId: Long?,
    val genreName: String,
    override val imageURL: String,
    override val streamUrl: String
) : Playable, Serializable {
    override val objectId: Long get() = id
    override val selectedEntityType get() = UserSelectedEntity.MediaType.RADIO
    override val title: String get() = name
    override val mediaID: String get() = "Radio:$id"

    /** The genre for stations of the user's country, the country for the others. */
    override fun getSubTitle(location: UserLocation): String =
        if (location.countryId == countryId) genreName else countryName

    companion object {
        /**
         * The base query already ends in a WHERE, so each filter passed in must begin with AND.
         * The LEFT JOIN keeps stations with no genre, and their genre name becomes empty.
         */
        private const val SELECT = "SELECT r.id, r.name, r.country, co.name, r.genre, IFNULL(g.name, ''), " +
                "IFNULL(r.image_path, ''), r.stream_path, " +
                "(SELECT value FROM settings WHERE key = 'setting_key.stream_server') " +
                "FROM radio r INNER JOIN country co ON co.id = r.country LEFT JOIN genre g ON g.id = r.genre " +
                "WHERE NOT r.hidden"

        private fun DaoSession.radios(where: String, args: List<Any?>, order: String = "r.ord ASC, r.id ASC", limit: Int = -1) =
            queryList("$SELECT $where ORDER BY $order LIMIT ?", args + limit) {
                val server = it.getStringOrNull(8).orEmpty()
                Radio(
                    it.getLong(0), it.getString(1), it.getLong(2), it.getString(3),
                    if (it.isNull(4)) null else it.getLong(4), it.getString(5),
                    it.getString(6).let { path -> if (path.isEmpty()) path else server + path },
                    server + it.getString(7)
                )
            }

        @JvmStatic
        fun get(session: DaoSession, id: Long): Radio? = session.radios("AND r.id = ?", listOf(id)).firstOrNull()

        @JvmStatic
        fun getWithIds(session: DaoSession, ids: List<Long>): List<Radio> =
            session.radios("AND r.id IN (${ids.joinToString(",") { "?" }})", ids)

        /** The top stations of a country, or of the world when [countryId] is null. */
        @JvmStatic
        fun getTop(session: DaoSession, countryId: Long?, limit: Int): List<Radio> =
            if (countryId == null) session.radios("", emptyList(), limit = limit)
            else session.radios("AND r.country = ?", listOf(countryId), limit = limit)

        /** Stations of a country and/or a genre; a null filter matches all. */
        @JvmStatic
        fun getFiltered(session: DaoSession, countryId: Long?, genreId: Long?): List<Radio> =
            session.radios(
                (if (countryId != null) "AND r.country = ? " else "") + (if (genreId != null) "AND r.genre = ?" else ""),
                listOfNotNull(countryId, genreId)
            )

        @JvmStatic
        fun getByCity(session: DaoSession, cityId: Long, limit: Int = -1): List<Radio> =
            session.radios("AND r.id IN (SELECT radio FROM radios_cities WHERE city = ?)", listOf(cityId), limit = limit)

        /** Stations of the cities nearest to a position, nearest first. */
        @JvmStatic
        fun getNear(session: DaoSession, latitude: Double, longitude: Double, limit: Int): List<Radio> {
            // The squared cosine of the latitude scales longitude differences, because a degree of
            // longitude shrinks toward the poles. At latitude 60 it is 0.25, so one degree east
            // weighs the same as half a degree north.
            val cos = Math.pow(Math.cos(Math.toRadians(latitude)), 2.0)
            // Each station sorts by the smallest scaled squared distance to any city linked to it,
            // with ties broken by ord. ?1, ?2 and ?3 are latitude, longitude and the factor, and
            // the plain LIMIT ? takes the fourth argument.
            return session.radios(
                "AND r.id IN (SELECT radio FROM radios_cities)",
                listOf(latitude, longitude, cos),
                order = "(SELECT MIN((?1 - c.latitude) * (?1 - c.latitude) + (?2 - c.longitude) * (?2 - c.longitude) * ?3) " +
                        "FROM radios_cities rc INNER JOIN city c ON c.id = rc.city WHERE rc.radio = r.id) ASC, r.ord ASC",
                limit = limit
            )
        }

        @JvmStatic
        fun search(session: DaoSession, query: String): List<Radio> =
            session.radios("AND r.name LIKE ?", listOf("%$query%"))
    }
}
