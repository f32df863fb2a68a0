package com.garlano.ituner.media.service2

import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics.AnalyticsManager
import com.garlano.ituner.media.player.LocalRemotePlayerImpl
import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManagerImpl
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporterImpl
import com.garlano.ituner.media.service2.dependencies.quality.RadioStatisticsRepositoryImpl
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.StreamModifier
import com.garlano.ituner.media.service2.dependencies.reachability.ReachabilityVerifierImpl
import com.garlano.ituner.media.service2.dependencies.streams.MyTunerStreamSelector
import com.garlano.ituner.media.service2.dependencies.timestatistics.UpdatePlayTimeUseCaseImpl
import com.garlano.ituner.media.service2.dependencies.unavailable.UnavailableSoundImpl
import com.garlano.ituner.media.service2.queue.PlaybackQueueManager
import com.garlano.ituner.media.service2.queue.PlaylistOrigin
import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.ituner.usecases.volume.UserVolumeChangedUseCase
import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.api.MetadataAPI
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The playback logic of [MediaService2]: finds what to play, keeps the queue, drives the player and
 * tells the view every state change. Called on the main thread.
 */
class MediaService2Presenter(
    private val view: MediaService2View,
    private val queueManager: PlaybackQueueManager,
    private val playableContentRepository: PlayableContentRepository,
    private val appContentRepository: AppContentRepository,
    private val player: LocalRemotePlayerImpl,
    private val streamSelector: MyTunerStreamSelector,
    private val reachabilityVerifier: ReachabilityVerifierImpl,
    private val crashReporter: CrashReporterImpl,
    private val audioFocusManager: AudioFocusManagerImpl,
    private val recentFavoritesUseCase: RecentFavoritesUseCase,
    private val unavailableSound: UnavailableSoundImpl,
    private val appUsageTrackerModule: AppUsageTrackerModule,
    private val updatePlayTimeUseCase: UpdatePlayTimeUseCaseImpl,
    private val radioStatisticsRepository: RadioStatisticsRepositoryImpl,
    private val streamModifier: StreamModifier,
    private val analyticsManager: AnalyticsManager,
    private val userVolumeChangedUseCase: UserVolumeChangedUseCase,
    private val getRemoteTopStationsUseCase: GetRemoteTopStationsUseCase,
) : LocalRemotePlayerImpl.Listener {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var loadJob: Job? = null
    private var metadataJob: Job? = null

    private var state = PlayerState.IDLE
    private var error = ErrorState.NONE
    private var playable: Playable? = null
    private var streamUrl: String? = null
    private var isFavorite = false
    private var metadata: MusicMetadata? = null
    private var pausedByFocusLoss = false

    init {
        player.listener = this
        audioFocusManager.onFocusLost = { transient ->
            if (state == PlayerState.PLAYING || state == PlayerState.CONNECTING) {
                pause()
                pausedByFocusLoss = transient
            }
        }
        audioFocusManager.onFocusGained = {
            if (pausedByFocusLoss) play()
        }
    }

    // ------------------------------------------------------------------ commands

    fun prepareAndPlay(mediaId: MediaServiceMediaId, statistics: String?, playlistOrigin: PlaylistOrigin?) {
        crashReporter.log("prepareAndPlay($mediaId, statistics=$statistics, origin=$playlistOrigin)")
        loadJob?.cancel()
        loadJob = scope.launch {
            val queue = withContext(Dispatchers.IO) { buildQueue(playlistOrigin) }
            val index = queue.indexOf(mediaId)
            if (index >= 0) queueManager.setQueue(queue, index) else queueManager.setQueue(listOf(mediaId) + queue, 0)
            load(mediaId)
        }
    }

    fun prepareAndPlayFromSearch(query: String) {
        loadJob?.cancel()
        loadJob = scope.launch {
            val found = withContext(Dispatchers.IO) {
                runCatching { SearchRepositoryImpl.searchSingle(query, "") }.getOrDefault(emptyList())
                    .filterIsInstance<Playable>()
                    .mapNotNull { MediaServiceMediaId.fromMediaId(it.mediaID) }
            }
            if (found.isEmpty()) {
                showError(ErrorState.PLAYABLE_UNAVAIALBLE)
                return@launch
            }
            queueManager.setQueue(found, 0)
            load(found.first())
        }
    }

    fun play() {
        pausedByFocusLoss = false
        val current = playable ?: return
        when (state) {
            PlayerState.PAUSED -> {
                if (!audioFocusManager.requestFocus()) return
                state = PlayerState.CONNECTING
                render()
                player.resume()
            }
            PlayerState.PLAYING, PlayerState.CONNECTING -> {}
            else -> {
                loadJob?.cancel()
                loadJob = scope.launch { load(MediaServiceMediaId.fromMediaId(current.mediaID) ?: return@launch) }
            }
        }
    }

    fun pause() {
        if (state != PlayerState.PLAYING && state != PlayerState.CONNECTING) return
        val loading = loadJob?.isActive == true
        loadJob?.cancel()
        metadataJob?.cancel()
        player.pause()
        endPlayTime()
        state = if (loading) PlayerState.STOPPED else PlayerState.PAUSED
        render()
    }

    fun stop() {
        loadJob?.cancel()
        metadataJob?.cancel()
        player.stop()
        audioFocusManager.abandonFocus()
        endPlayTime()
        state = PlayerState.STOPPED
        render()
    }

    fun skipToNext() {
        val next = queueManager.skipToNext() ?: return
        loadJob?.cancel()
        loadJob = scope.launch { load(next) }
    }

    fun skipToPrevious() {
        val previous = queueManager.skipToPrevious() ?: return
        loadJob?.cancel()
        loadJob = scope.launch { load(previous) }
    }

    fun seekTo(position: Long) {
        if (!player.isSeekable) return
        player.seekTo(position)
        render()
    }

    fun setCurrentIsFavorite(favorite: Boolean) {
        val current = playable ?: return
        isFavorite = favorite
        render()
        scope.launch(Dispatchers.IO) { recentFavoritesUseCase.setFavorite(current, favorite) }
    }

    fun setEqualizerPreset(preset: Short) = player.setEqualizerPreset(preset)

    fun onVolumeChanged(normalizedVolume: Float, byKey: Boolean) = userVolumeChangedUseCase(normalizedVolume, byKey)

    fun onDestroy() {
        endPlayTime()
        audioFocusManager.abandonFocus()
        player.listener = null
        player.release()
        scope.cancel()
    }

    // ------------------------------------------------------------------ player events

    override fun onPlaying() {
        if (state == PlayerState.PLAYING) return
        state = PlayerState.PLAYING
        error = ErrorState.NONE
        updatePlayTimeUseCase.onPlayStarted()
        playable?.let { current ->
            radioStatisticsRepository.reportPlayback((current as? Radio)?.id ?: -1L, streamUrl, true)
            scope.launch(Dispatchers.IO) { recentFavoritesUseCase.addRecent(current) }
            if (current is Radio && metadataJob?.isActive != true) metadataJob = scope.launch { pollMetadata(current) }
        }
        view.showPlayStartedSuccess()
        render()
    }

    override fun onBuffering() {
        if (state == PlayerState.PLAYING) {
            state = PlayerState.CONNECTING
            render()
        }
    }

    override fun onEnded() {
        endPlayTime()
        if (queueManager.getHasNext()) {
            skipToNext()
        } else {
            state = PlayerState.IDLE
            render()
        }
    }

    override fun onError(error: Throwable) {
        crashReporter.recordException(error)
        radioStatisticsRepository.reportPlayback((playable as? Radio)?.id ?: -1L, streamUrl, false)
        endPlayTime()
        showError(ErrorState.PLAYABLE_LOAD_ERROR)
    }

    // ------------------------------------------------------------------ internals

    private suspend fun load(mediaId: MediaServiceMediaId) {
        metadataJob?.cancel()
        metadata = null
        error = ErrorState.NONE
        player.stop()
        endPlayTime()
        val found = withContext(Dispatchers.IO) { playableContentRepository.getPlayable(mediaId) }
        if (found == null) {
            showError(ErrorState.PLAYABLE_UNAVAIALBLE)
            return
        }
        playable = found
        isFavorite = withContext(Dispatchers.IO) { recentFavoritesUseCase.isFavorite(found) }
        state = PlayerState.CONNECTING
        render()

        if (!reachabilityVerifier.isReachable()) {
            showError(ErrorState.NETWORK_UNREACHABLE)
            return
        }
        val url = withContext(Dispatchers.IO) { streamSelector.selectStream(listOf(found.streamUrl)) }
        if (url == null) {
            showError(ErrorState.PLAYABLE_UNAVAIALBLE)
            return
        }
        if (!audioFocusManager.requestFocus()) {
            state = PlayerState.STOPPED
            render()
            return
        }
        streamUrl = streamModifier.modify(url)
        player.play(streamUrl!!)
    }

    private suspend fun buildQueue(origin: PlaylistOrigin?): List<MediaServiceMediaId> {
        val playables: List<Playable> = when (origin) {
            PlaylistOrigin.FavoriteStations -> appContentRepository.getFavorites().mapNotNull { it.selectable as? Playable }
            PlaylistOrigin.RecentStations -> appContentRepository.getRecents().mapNotNull { it.selectable as? Playable }
            PlaylistOrigin.TopStations -> appContentRepository.getTopStations(limit = QUEUE_LIMIT)
            PlaylistOrigin.NearMeStations -> appContentRepository.getNearMeStations()
            is PlaylistOrigin.RegionStations -> appContentRepository.getStationsFromRegion(origin.regionId, limit = QUEUE_LIMIT)
            is PlaylistOrigin.Podcast -> appContentRepository.getPodcastEpisodes(origin.podcastId)
            PlaylistOrigin.None, null -> runCatching { getRemoteTopStationsUseCase(QUEUE_LIMIT) }.getOrDefault(emptyList()).filterIsInstance<Playable>()
        }
        return playables.mapNotNull { MediaServiceMediaId.fromMediaId(it.mediaID) }
    }

    /** Asks the metadata API what the station plays now, while it plays. */
    private suspend fun pollMetadata(radio: Radio) {
        while (scope.isActive && playable === radio) {
            val fetched = withContext(Dispatchers.IO) {
                runCatching {
                    initMetadataApi(MyApplication.instance)
                    MetadataAPI.getMetadataForRadio(
                        MyApplication.instance.applicationId,
                        radio.id,
                        Utils.getCurrentTimeInSeconds(),
                        mediaService2OnCreate().toString(),
                    )
                }.getOrNull()
            }
            val music = fetched?.let { MusicMetadata(it.artist, it.song, it.artworkUrl, null) }
            if (playable === radio && music != null && music != metadata) {
                metadata = music
                render()
            }
            delay(METADATA_REFRESH_MS)
        }
    }

    private fun showError(errorState: ErrorState) {
        if (errorState == ErrorState.PLAYABLE_UNAVAIALBLE) unavailableSound.play()
        player.stop()
        state = PlayerState.ERROR
        error = errorState
        render()
    }

    private fun endPlayTime() = updatePlayTimeUseCase.onPlayEnded()

    private fun render() {
        view.updateView(
            state,
            player.currentPosition,
            queueManager.getHasPrevious(),
            queueManager.getHasNext(),
            playable,
            isFavorite,
            player.duration,
            metadata,
            error,
            false,
        )
    }

    private companion object {
        const val QUEUE_LIMIT = 200
        const val METADATA_REFRESH_MS = 30_000L
    }
}
