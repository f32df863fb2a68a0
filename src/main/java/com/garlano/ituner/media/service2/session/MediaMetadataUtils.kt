/*
 * Converts between Playable models and MediaMetadataCompat for the media session, and reads stored
 * metadata back into MediaServicePlayable and MediaServiceDisplayPlayable. toMetadata writes two
 * sets of keys: private extras with the playable's own title, subtitle, icon and seekability, and
 * the standard display keys, which prefer the current song's metadata. fromMetadataToPlayable
 * reads the extras back, while fromMetadataToDisplayInfo reads the display keys. Both rely on the
 * media id string that MediaServiceMediaId formats and parses. toDisplayInfo builds display info
 * straight from a Playable, without going through metadata.
 */
package com.garlano.ituner.media.service2.session

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import com.garlano.ituner.media.service2.session.mapping.MediaServiceDisplayPlayable
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.session.mapping.MediaServicePlayable
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio

object MediaMetadataUtils {
    /**
     * Custom bundle keys keep the playable's own values apart from the display keys, so
     * fromMetadataToPlayable can recover them even when song metadata overrides what is shown.
     */
    private const val EXTRA_PLAYABLE_SUBTITLE = "tordato.media.metadata.PLAYABLE_SUBTITLE"
    private const val EXTRA_PLAYABLE_ICON_URI = "tordato.media.metadata.PLAYABLE_ICON_URI"
    private const val EXTRA_PLAYABLE_TITLE = "tordato.media.metadata.PLAYABLE_TITLE"
    private const val EXTRA_PLAYABLE_IS_SEEKABLE = "tordato.media.metadata.PLAYABLE_IS_SEEKABLE"

    @JvmStatic
    fun toMetadata(context: Context, playable: Playable?, durationMs: Long? = null, musicMetadata: MusicMetadata? = null): MediaMetadataCompat? {
        // A null playable yields null rather than an empty metadata object; otherwise the builder
        // overload fills a fresh builder.
        playable ?: return null
        return toMetadata(
            context = context,
            builder = MediaMetadataCompat.Builder(),
            playable = playable,
            durationMs = durationMs,
            musicMetadata = musicMetadata
        ).build()
    }

    @JvmStatic
    fun toMetadata(context: Context, builder: MediaMetadataCompat.Builder, playable: Playable?, durationMs: Long? = null, musicMetadata: MusicMetadata? = null): MediaMetadataCompat.Builder {
        // Every key written below is also set here to null or 0, so a builder reused from an
        // earlier playable keeps none of its old values.
        if (playable == null) {
            builder
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, null)
                .putText(EXTRA_PLAYABLE_TITLE, null)
                .putText(EXTRA_PLAYABLE_SUBTITLE, null)
                .putString(EXTRA_PLAYABLE_ICON_URI, null)
                .putLong(EXTRA_PLAYABLE_IS_SEEKABLE, 0)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, null)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, null)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, null)
                .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, null)
                .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, null)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, null)

            return builder
        }

        val isRadio = playable is Radio
        // Radios always report an unset duration (Long.MIN_VALUE + 1)
        val playableDurationMs = (if (isRadio) null else durationMs) ?: (Long.MIN_VALUE + 1)

        // The playable subtitle below is computed from the location returned here.
        val location = GetLastLocationAny.invoke()

        val playableTitle = playable.title
        val playableSubtitle = playable.getSubTitle(location)
        val playableIconUrl = playable.imageURL

        val musicSongTitle = musicMetadata?.song
        val musicArtistTitle = musicMetadata?.artist
        val musicAlbumArtUrl = musicMetadata?.albumCoverUrl

        val visualTitle = playableTitle
        // The display subtitle and icon use the song's displayString and album cover when these
        // are non-blank, and otherwise fall back to the playable's own subtitle and image; the
        // display title is always the playable title.
        val visualSubtitle = musicMetadata?.displayString.takeIf { !it.isNullOrBlank() } ?: playableSubtitle
        val visualIconUrl = musicMetadata?.albumCoverUrl.takeIf { !it.isNullOrBlank() } ?: playableIconUrl

        // The standard title, artist and art keys hold the raw song values and stay null without
        // music metadata; seekability is stored as 1 only for a PodcastEpisode, else 0.
        builder
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, playable.mediaID)
            .putText(EXTRA_PLAYABLE_TITLE, playableTitle)
            .putText(EXTRA_PLAYABLE_SUBTITLE, playableSubtitle)
            .putString(EXTRA_PLAYABLE_ICON_URI, playableIconUrl)
            .putLong(EXTRA_PLAYABLE_IS_SEEKABLE, if (playable is PodcastEpisode) 1 else 0)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, playableDurationMs)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, musicSongTitle)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, musicArtistTitle)
            .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, musicAlbumArtUrl)
            .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, visualTitle)
            .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, visualSubtitle)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, visualIconUrl)

        return builder
    }

    @JvmStatic
    fun fromMetadataToDisplayInfo(metadata: MediaMetadataCompat?): MediaServiceDisplayPlayable? {
        // Returns null only for null metadata; a media id that is absent or not in a form
        // fromMediaId accepts makes the !! throw a NullPointerException.
        return metadata?.let {
            MediaServiceDisplayPlayable(
                mediaId = fromMetadataToId(it)!!,
                title = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE),
                subtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE),
                artworkUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
            )
        }
    }

    @JvmStatic
    fun fromMetadataToId(metadata: MediaMetadataCompat?): MediaServiceMediaId? {
        val id = metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        return MediaServiceMediaId.fromMediaId(id)
    }

    @JvmStatic
    fun fromMetadataToPlayable(metadata: MediaMetadataCompat?): MediaServicePlayable? {
        return metadata?.let {
            // Unparseable ids yield null here instead of throwing, unlike
            // fromMetadataToDisplayInfo.
            val id = fromMetadataToId(metadata) ?: return null

            // Reads the playable's own extras, not the display keys, so the result carries the
            // playable's title and subtitle even while a song's text and art are displayed.
            val playableTitle = metadata.getString(EXTRA_PLAYABLE_TITLE)
            val playableSubtitle = metadata.getString(EXTRA_PLAYABLE_SUBTITLE)
            val playableImageURL = metadata.getString(EXTRA_PLAYABLE_ICON_URI)
            val isSeekable = metadata.bundle.getLong(EXTRA_PLAYABLE_IS_SEEKABLE, 0) != 0L
            // Read with a default of 0; for a radio written by toMetadata this returns
            // Long.MIN_VALUE + 1.
            val durationMs = metadata.bundle.getLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)

            val musicSong = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            val musicArtist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
            val musicAlbumArtUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI)

            // Song metadata is rebuilt only when song, artist and album art are all present; if
            // any one is null, metadata is null.
            MediaServicePlayable(
                mediaId = id,
                title = playableTitle,
                subtitle = playableSubtitle,
                artworkUrl = playableImageURL,
                isSeekable = isSeekable,
                durationMs = durationMs,
                metadata = if (musicSong != null && musicArtist != null && musicAlbumArtUrl != null)
                    MusicMetadata(musicArtist, musicSong, musicAlbumArtUrl, null) else null
            )
        }
    }

    /** @param [playable] Represents the data provider model
     * @param [musicMetadata] Current song metadata, if any
     * @return [MediaServiceDisplayPlayable] Display info to the service
     * */
    @JvmStatic
    fun toDisplayInfo(playable: Playable, musicMetadata: MusicMetadata?): MediaServiceDisplayPlayable {
        // Uses isNullOrEmpty where toMetadata uses isNullOrBlank, so a displayString of only
        // spaces becomes the subtitle here but is ignored there.
        val subtitle = if (musicMetadata?.displayString.isNullOrEmpty()) {
            playable.getSubTitle(GetLastLocationAny.invoke())
        } else {
            musicMetadata?.displayString!!
        }
        // The album cover replaces the playable image whenever it is non-null, even if empty; the
        // !! throws when mediaID is not in a form fromMediaId parses.
        return MediaServiceDisplayPlayable(
            MediaServiceMediaId.fromMediaId(playable.mediaID)!!,
            playable.title,
            subtitle,
            musicMetadata?.albumCoverUrl ?: playable.imageURL
        )
    }

}
