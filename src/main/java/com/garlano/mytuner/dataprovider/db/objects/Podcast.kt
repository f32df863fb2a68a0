/*
 * Models a podcast read from either the user's podcast table or the podcast_catalogue table
 * through one shared query. Reads go through get and getCatalogue; writes go only to the podcast
 * table, which a catalogue reload leaves untouched.
 */
package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import java.io.Serializable

/**
 * A podcast. Table podcast holds the podcasts the user keeps (favourites, recents); the podcasts on
 * offer are in podcast_catalogue.
 */
data class Podcast(
    val id: Long,
    val name: String,
    val description: String?,
    val artistName: String,
    val artworkUrl: String
) : UserSelectable, Serializable {
    override val objectId: Long get() = id
    /**
     * Marks podcasts for user-selected storage, alongside objectId as the stored id.
     */
    override val selectedEntityType get() = UserSelectedEntity.MediaType.PODCAST
    val title: String get() = name

    /**
     * The location is ignored; the subtitle is always the artist name, possibly empty.
     */
    fun getSubTitle(location: UserLocation): String = artistName

    companion object {
        /**
         * The table name is interpolated. IFNULL turns a null artist or artwork into an empty
         * string so the non-null fields can be filled, while description keeps its null.
         */
        private fun DaoSession.podcasts(table: String, where: String, args: List<Any>) = queryList(
            "SELECT id, name, description, IFNULL(artist_name, ''), IFNULL(artwork_url, '') FROM $table $where ORDER BY name", args
        ) {
            Podcast(it.getLong(0), it.getString(1), it.getStringOrNull(2), it.getString(3), it.getString(4))
        }

        @JvmStatic
        fun get(session: DaoSession, id: Long): Podcast? = session.podcasts("podcast", "WHERE id = ?", listOf(id)).firstOrNull()

        /** The podcasts on offer. */
        @JvmStatic
        fun getCatalogue(session: DaoSession): List<Podcast> = session.podcasts("podcast_catalogue", "", emptyList())

        @JvmStatic
        fun insertOrReplace(session: DaoSession, podcast: Podcast) {
            // Replaces the whole row with the same id, including any empty strings that IFNULL
            // produced on read.
            session.database.execSQL(
                "INSERT OR REPLACE INTO podcast (id, name, description, artist_name, artwork_url) VALUES (?, ?, ?, ?, ?)",
                arrayOf<Any?>(podcast.id, podcast.name, podcast.description, podcast.artistName, podcast.artworkUrl)
            )
        }

        @JvmStatic
        fun delete(session: DaoSession, id: Long) {
            // Deleting an id that is not present changes nothing.
            session.database.execSQL("DELETE FROM podcast WHERE id = ?", arrayOf<Any>(id))
        }
    }
}
