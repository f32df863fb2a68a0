/*
 * Builds the browse tree and search results that a car media client sees, as MediaBrowserCompat
 * items. loadNode maps a parent id to its children. The root id gives a fixed menu of browsable
 * sections, and each section id fetches favorites, recents, top, near-me, region or podcast data
 * from the repository. Region and podcast nodes carry ids of the form prefix/number, which
 * loadNode and mapParentIdToPlaylist split back into a Long. loadNode and search read the last
 * known location first and hand it to each playable or podcast so it can shape its subtitle.
 */
package com.garlano.ituner.media.service2.mediabrowser

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
import android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
import android.support.v4.media.MediaDescriptionCompat
import com.garlano.ituner.media.service2.queue.PlaylistOrigin
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.model.RegionData
import com.garlano.ituner.repositories.search.SearchRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserLocation
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

class CarMediaBrowser(
    private val context: Context,
    private val repository: AppContentRepository,
    private val searchRepository: SearchRepository,
    private val getLocation: GetLastLocationAny,
    private val getDeviceToken: () -> Any
) {

    /**
     * Playable nodes use the item's own mediaID unchanged, unlike browsable podcast and region
     * nodes, whose ids are built with formatMediaId.
     */
    private fun buildPlayableNode(playable: Playable, location: UserLocation): MediaItem =
        buildPlayableNode(
            id = playable.mediaID,
            subTitle = playable.getSubTitle(location),
            imageUri = Uri.parse(playable.imageURL),
            title = playable.title
        )

    private fun buildPlayableNode(
        id: String,
        title: CharSequence?,
        subTitle: CharSequence?,
        imageUri: Uri?
    ): MediaItem =
        MediaItem(
            MediaDescriptionCompat.Builder().setMediaId(id).setTitle(title).setSubtitle(subTitle).setIconUri(imageUri).build(),
            FLAG_PLAYABLE
        )

    /**
     * Root section nodes pass a null icon and leave the subtitle at its null default.
     */
    private fun buildBrowsableNode(
        id: String,
        iconUri: Uri?,
        title: CharSequence?,
        subTitle: CharSequence? = null
    ): MediaItem = MediaItem(
        MediaDescriptionCompat.Builder().setMediaId(id).setTitle(title).setSubtitle(subTitle).setIconUri(iconUri).build(),
        FLAG_BROWSABLE
    )

    /**
     * The id embeds the podcast id, e.g. podcast 42 gives "NAV_PODCAST_EPISODES/42". Opening that
     * node routes loadNode to the episode branch.
     */
    private fun buildPodcastNode(podcast: Podcast, location: UserLocation): MediaItem =
        buildBrowsableNode(
            id = formatMediaId(BROWSABLE_PODCAST_EPISODES, podcast.id),
            iconUri = Uri.parse(podcast.artworkUrl),
            title = podcast.title,
            subTitle = podcast.getSubTitle(location)
        )

    /**
     * The station count is turned into a string and inserted into a localized label used as the
     * subtitle.
     */
    private fun buildRegionNode(data: RegionData): MediaItem = buildBrowsableNode(
        id = formatMediaId(BROWSABLE_STATION_REGION_DETAIL, data.id),
        title = data.name,
        subTitle = context.getString(R.string.TRANS_COUNT_LABEL_STATIONS, data.stationsCount.toString()),
        iconUri = null
    )

    /**
     * The order of the adds sets the menu order. The regions entry appears second, and only when
     * the repository reports stations grouped by region.
     */
    private fun buildRootBrowsable(): List<MediaItem> = buildList {
        val topNode = buildBrowsableNode(BROWSABLE_TOP_STATIONS, null, context.getString(R.string.TRANS_HOME_HEADER_TOP))
        val favoritesNode = buildBrowsableNode(BROWSABLE_FAVORITES, null, context.getString(R.string.TRANS_HOME_HEADER_FAVORITES))
        val recentsNode = buildBrowsableNode(BROWSABLE_RECENTS, null, context.getString(R.string.TRANS_HOME_HEADER_RECENTS))
        val nearMeNode = buildBrowsableNode(BROWSABLE_NEAR_ME, null, context.getString(R.string.TRANS_HOME_HEADER_NEAR_ME))
        val podcastsRoot = buildBrowsableNode(BROWSABLE_PODCASTS, null, context.getString(R.string.TRANS_DRAWER_ROW_PODCASTS))
        val regionsNode = if (repository.hasStationsByRegions()) {
            buildBrowsableNode(BROWSABLE_STATION_REGION_LIST, null, context.getString(R.string.TRANS_DRAWER_ROW_LOCAL_REGIONS))
        } else {
            null
        }

        add(topNode)
        regionsNode?.let { add(it) }
        add(favoritesNode)
        add(recentsNode)
        add(nearMeNode)
        add(podcastsRoot)
    }

    /* MEDIA ID */
    private fun formatMediaId(id: String, number: Long): String {
        // Joins the prefix, '/' and the number, e.g. ("NAV_STATION_REGION_DETAIL", 7) gives
        // "NAV_STATION_REGION_DETAIL/7".
        return "$id$MEDIA_ID_DELIMITER$number"
    }

    private fun mapUserSelectable(selectable: UserSelectable, location: UserLocation): MediaItem {
        // Anything that is not a Podcast is cast to Playable. A selectable of another type makes
        // the cast throw ClassCastException.
        return when (selectable) {
            is Podcast -> buildPodcastNode(selectable, location)
            else -> buildPlayableNode(selectable as Playable, location)
        }
    }

    /**
     * Returns null for an id that matches no branch, and an empty list when a known section has no
     * data. The location is fetched even for the root, which does not use it.
     */
    fun loadNode(parentId: String): List<MediaItem>? {
        val nearMeLocation = getLocation()

        if (parentId == BROWSABLE_ROOT) {
            return buildRootBrowsable()
        }

        // The return null in the else branch is a non-local return out of the inline buildList
        // lambda, so loadNode yields null instead of a partly built list.
        return buildList {
            when {
                parentId == BROWSABLE_FAVORITES -> {
                    repository.getFavorites().forEach {
                        add(mapUserSelectable(it.selectable, nearMeLocation))
                    }
                }
                parentId == BROWSABLE_RECENTS -> {
                    repository.getRecents().forEach {
                        add(mapUserSelectable(it.selectable, nearMeLocation))
                    }
                }
                parentId == BROWSABLE_TOP_STATIONS -> {
                    repository.getTopStations(limit = 200).forEach {
                        add(buildPlayableNode(it, nearMeLocation))
                    }
                }
                parentId == BROWSABLE_STATION_REGION_LIST -> {
                    repository.getStationRegions().forEach {
                        add(buildRegionNode(it))
                    }
                }
                // Only the text after the last '/' is parsed. An id with no numeric suffix, such
                // as the bare prefix, makes toLong throw NumberFormatException.
                parentId.startsWith(BROWSABLE_STATION_REGION_DETAIL) -> {
                    val regionId = parentId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                    repository.getStationsFromRegion(regionId, limit = 200)
                        .forEach { add(buildPlayableNode(it, nearMeLocation)) }
                }
                parentId == BROWSABLE_NEAR_ME -> {
                    repository.getNearMeStations().forEach {
                        add(buildPlayableNode(it, nearMeLocation))
                    }
                }
                parentId == BROWSABLE_PODCASTS -> {
                    repository.getPodcasts().forEach {
                        add(buildPodcastNode(it, nearMeLocation))
                    }
                }
                // This prefix test cannot catch "NAV_PODCASTS", because that id does not start
                // with "NAV_PODCAST_EPISODES". The exact match above handles it.
                parentId.startsWith(BROWSABLE_PODCAST_EPISODES) -> {
                    val podcastId = parentId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                    repository.getPodcastEpisodes(podcastId).forEach {
                        add(buildPlayableNode(it, nearMeLocation))
                    }
                }
                else -> return null
            }
        }
    }

    /**
     * Uses the same ids as loadNode to tell which list a played item came from. The root, the
     * region list and the podcast list all fall through to None.
     */
    fun mapParentIdToPlaylist(parentId: String?): PlaylistOrigin {
        return when {
            parentId == null -> PlaylistOrigin.None
            parentId == BROWSABLE_FAVORITES -> PlaylistOrigin.FavoriteStations
            parentId == BROWSABLE_RECENTS -> PlaylistOrigin.RecentStations
            parentId == BROWSABLE_TOP_STATIONS -> PlaylistOrigin.TopStations
            parentId.startsWith(BROWSABLE_STATION_REGION_DETAIL) -> { val id = parentId.splitToSequence(
                MEDIA_ID_DELIMITER).last().toLong(); PlaylistOrigin.RegionStations(id) }
            parentId == BROWSABLE_NEAR_ME -> PlaylistOrigin.NearMeStations
            parentId.startsWith(BROWSABLE_PODCAST_EPISODES) -> { val id = parentId.splitToSequence(
                MEDIA_ID_DELIMITER).last().toLong(); PlaylistOrigin.Podcast(id) }
            else -> PlaylistOrigin.None
        }
    }

    fun search(query: String): List<MediaItem>? {
        val nearMeLocation = getLocation()
        // runCatching turns any exception from searchSingle into null, so a failed search returns
        // null. A search with no hits returns an empty list.
        val searchOrNull = searchRepository.runCatching { searchSingle(query, "") }.getOrNull()?.map {
            mapUserSelectable(it, nearMeLocation)
        } ?: return null

        return searchOrNull
    }

    companion object {
        const val BROWSABLE_ROOT = "__ROOT__"
        const val NODE_EMPTY = "__EMPTY__"

        const val BROWSABLE_TOP_STATIONS = "NAV_STATION_TOPS"
        const val BROWSABLE_STATION_REGION_LIST = "NAV_STATION_REGION_LIST"
        const val BROWSABLE_STATION_REGION_DETAIL = "NAV_STATION_REGION_DETAIL"
        const val BROWSABLE_FAVORITES = "NAV_FAVORITES"
        const val BROWSABLE_RECENTS = "NAV_RECENTS"
        const val BROWSABLE_NEAR_ME = "NAV_NEAR_ME"
        const val BROWSABLE_PODCASTS = "NAV_PODCASTS"
        const val BROWSABLE_PODCAST_EPISODES = "NAV_PODCAST_EPISODES"

        const val PLAYABLE_RADIO = "RADIO"
        const val PLAYABLE_PODCAST_EPISODE = "PODCAST_EPISODE"

        /**
         * A Char, which splitToSequence and the string template in formatMediaId both accept.
         */
        private const val MEDIA_ID_DELIMITER = '/'
    }
}
