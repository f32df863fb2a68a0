/*
 * Maps rows of podcast_episode, joined with their podcast, into playable items and looks them up
 * by episode id or by podcast. Both lookups run one SELECT with a different WHERE and sort by
 * descending episode id. Each row builds its stream URL by putting the stream server setting
 * before the episode's path. As a favourite or recent, an episode stores its podcast's id and
 * type, while its media id carries both ids.
 */
package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import java.io.Serializable

/** An episode of a podcast (table podcast_episode). As a favourite or recent it stands for its podcast. */
data class PodcastEpisode(
    val id: Long,
    val podcastId: Long,
    val podcastName: String,
    override val title: String,
    override val imageURL: String,
    override val streamUrl: String,
    val durationSeconds: Long
) : Playable, Serializable {
    override val objectId: Long get() = podcastId
    override val selectedEntityType get() = UserSelectedEntity.MediaType.PODCAST
    /**
     * For example, episode 12 of podcast 3 gives "PodcastEpisode:12/Podcast:3".
     */
    override val mediaID: String get() = "PodcastEpisode:$id/Podcast:$podcastId"

    override fun getSubTitle(location: UserLocation): String = podcastName

    companion object {
        /**
         * Column 4 is the podcast's artwork, not the episode's. Nulls become an empty image and a
         * zero duration, and column 7 reads the stream server from settings.
         */
        private const val SELECT = "SELECT e.id, e.podcast, p.name, e.title, IFNULL(p.artwork_url, ''), e.stream_path, " +
                "IFNULL(e.duration, 0), (SELECT value FROM settings WHERE key = 'setting_key.stream_server') " +
                "FROM podcast_episode e INNER JOIN podcast_catalogue p ON p.id = e.podcast"

        private fun DaoSession.episodes(where: String, args: List<Any>) = queryList("$SELECT $where ORDER BY e.id DESC", args) {
            PodcastEpisode(
                it.getLong(0), it.getLong(1), it.getString(2), it.getString(3), it.getString(4),
                it.getStringOrNull(7).orEmpty() + it.getString(5), it.getLong(6)
            )
        }

        @JvmStatic
        fun get(session: DaoSession, id: Long): PodcastEpisode? = session.episodes("WHERE e.id = ?", listOf(id)).firstOrNull()

        /** The episodes of a podcast, newest first. */
        @JvmStatic
        fun getForPodcast(session: DaoSession, podcastId: Long): List<PodcastEpisode> =
            session.episodes("WHERE e.podcast = ?", listOf(podcastId))
    }
}
