/*
 * Runs media playback as a browser service: a MediaSessionCompat forwards transport commands from
 * its callback to MediaService2Presenter, and the presenter reports back through updateView.
 * updateView rebuilds the PlaybackState and metadata, pushes them to the session and switches the
 * notification between foreground, non-foreground and removed. onCreate builds the session first
 * because the notification helper is created from its token, and the token is handed to the
 * framework only after the presenter exists. Browse and search requests are checked against an
 * allowed-callers list and answered on IO coroutines in the service scope. onDestroy cancels that
 * scope, detaches receivers and observers, and releases the session.
 */
package com.garlano.ituner.media.service2

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.os.SystemClock
import android.provider.Settings
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.media.MediaBrowserServiceCompat
import android.preference.PreferenceManager

import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.player.LocalRemotePlayerImpl
import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManagerImpl
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporterImpl
import com.garlano.ituner.media.service2.dependencies.quality.RadioStatisticsRepositoryImpl
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.CrpPeruModifier
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.NoopModifier
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.StreamModifier
import com.garlano.ituner.media.service2.dependencies.reachability.ReachabilityVerifierImpl
import com.garlano.ituner.media.service2.dependencies.streams.MyTunerStreamSelector
import com.garlano.ituner.media.service2.dependencies.streams.parser.MyTunerPlaylistParser
import com.garlano.ituner.media.service2.dependencies.timestatistics.UpdatePlayTimeUseCaseImpl
import com.garlano.ituner.media.service2.dependencies.unavailable.UnavailableSoundImpl
import com.garlano.ituner.media.service2.dependencies.volume.SystemSettingsContentObserver
import com.garlano.ituner.media.service2.mediabrowser.CarMediaBrowser
import com.garlano.ituner.media.service2.notification.ForegroundNotificationHelper
import com.garlano.ituner.media.service2.notification.MediaServiceNotificationManager
import com.garlano.ituner.media.service2.queue.PlaybackQueueManager
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.ituner.media.service2.state.toAndroid
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.playables.GetLastHeardStationUseCase
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.ituner.usecases.volume.UserVolumeChangedUseCase
import com.garlano.ituner.utils.UserSleepTimerUseCase
import com.garlano.ituner.utils.Utils
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Acts as both the framework service and the presenter's view, so every player change the
 * presenter reports ends up in this class's session and notification.
 */
class MediaService2 : MediaBrowserServiceCompat(), MediaService2View {
    /**
     * Built on first use and shared, so appContentRepository and carMediaBrowser read location
     * through the same instance.
     */
    private val location: GetLastLocationAny by lazy { mediaService2Location() }
    private val userContentRepository: UserContentRepository by lazy { mediaService2UserContentRepository() }
    /**
     * Combines country content, driven by location, with the user's content; the same lazy
     * instance is handed to both CarMediaBrowser and the presenter.
     */
    private val appContentRepository: AppContentRepository by lazy {
        AppContentRepository(
            CountryContentRepository(location),
            userContentRepository,
        )
    }

    /**
     * Null until onCreate; every launch goes through ?. and so does nothing if the scope is
     * missing. The SupervisorJob lets one failed browse or search job end without cancelling its
     * siblings.
     */
    private var mediaServiceScope: CoroutineScope? = null
    /**
     * Null until createPresenter runs near the end of onCreate; callers using ?. drop any call
     * made before then.
     */
    private var presenter: MediaService2Presenter? = null

    /**
     * Assigned in createMediaSession and released in onDestroy; it must exist before
     * createNotificationManager, which takes its token.
     */
    private lateinit var mediaSessionCompat: MediaSessionCompat
    /**
     * Created once and reused for every updateView that has a playable.
     */
    private var mediaMetadataBuilder: MediaMetadataCompat.Builder? = null
    /**
     * Created once in createMediaSession and reused, so each update overwrites its actions, state
     * and error on the same builder before building.
     */
    private var playbackStateBuilder: PlaybackStateCompat.Builder? = null
    /**
     * Tracks whether the service is in the foreground; updateNotification compares that status
     * before and after each change.
     */
    private lateinit var notificationHelper: ForegroundNotificationHelper
    /**
     * Kept so onDestroy can unregister exactly the observer that was registered.
     */
    private var volumeContentObserver: SystemSettingsContentObserver? = null
    /**
     * Consulted by onGetRoot for each connecting client and cleared in onDestroy.
     */
    private var packageValidator: PackageValidator? = null
    /**
     * Cleared in onDestroy, after which onLoadChildren and onSearch return before launching any
     * work.
     */
    private var carMediaBrowser: CarMediaBrowser? = null
    private val isTrackingLocation = AtomicBoolean(false)
    /**
     * Registered at the end of onCreate and unregistered first in onDestroy, so presets are
     * forwarded only while the presenter is alive.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast without a context or intent is ignored.
            context ?: return
            intent ?: return
            // Only the equalizer preset action is acted on; any other action falls through to the
            // empty branch.
            when (intent.action) {
                "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED" -> {
                    // Get currently selected preset
                    val preset = PreferencesHelpers.getStringSetting(context, R.string.pref_key_eq, "-1")
                    // The preset is read from preferences rather than from the intent, with "-1"
                    // as the value when the setting is absent.
                    presenter?.setEqualizerPreset(preset.toShort())
                }

                else -> {}
            }
        }
    }

    /**
     * Read in onPlayFromMediaId, where carMediaBrowser maps it to the playlist origin passed to
     * prepareAndPlay; it is internal and not assigned within this class.
     */
    internal var latestParentId: String? = null

    // ----------------------------------------- onCreate ------------------------------------------

    override fun onCreate() {
        // The base service is created first; everything below depends on it.
        super.onCreate()
        Timber.d("Creating service...")
        // The begin and end markers bracket onCreate in crash logs, so a crash between them is
        // known to have happened during creation.
        FirebaseCrashlytics.getInstance().log("MediaService onCreate() begin")

        // Create a new coroutine scope for this service
        mediaServiceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

        // Create the MediaSession and set the service's session token
        createMediaSession()

        // Create the Notification manager
        createNotificationManager(mediaSessionCompat.sessionToken)

        // Create the MediaBrowser to be used on the CarAA
        carMediaBrowser = CarMediaBrowser(
            context = this,
            repository = appContentRepository,
            searchRepository = SearchRepositoryImpl,
            getLocation = location,
            ::mediaService2OnCreate,
        )

        // Initialize allowed clients
        packageValidator = PackageValidator(this, R.xml.allowed_media_browser_callers)

        // Registered before the presenter exists; the observer forwards with presenter?., so
        // volume changes arriving before createPresenter finishes are dropped.
        registerVolumeObserver()
        // The presenter is built last because it takes the repositories, the player and this view,
        // all of which must already exist.
        createPresenter()

        // Setting the token lets browser clients connect. MediaBrowserServiceCompat accepts a
        // token only once, so this assignment must happen a single time.
        sessionToken = mediaSessionCompat.sessionToken
        // The session stays inactive from createMediaSession until every dependency is wired, so
        // it does not advertise itself as active before it can answer commands.
        mediaSessionCompat.isActive = true
        // Subscribed last, after the presenter exists, so a preset change is never forwarded to a
        // null presenter during creation.
        subscribeEqualizerChanges()
        FirebaseCrashlytics.getInstance().log("MediaService onCreate() end")
    }

    /**
     * Builds the session with its callback, an initial PlaybackState, the skip-slot extras and the
     * launch activity; it does not activate the session.
     */
    private fun createMediaSession() {
        // Create a MediaSession
        mediaSessionCompat = MediaSessionCompat(this, "MediaService2")
        // Kept inactive here; onCreate activates it once the presenter exists.
        mediaSessionCompat.isActive = false

        // Each transport command from a controller reaches the presenter through this callback.
        val sessionCallback = MediaSessionCallback()
        mediaSessionCompat.setCallback(sessionCallback)

        // Init the PlaybackStateBuilder. Later, it will be used to update the PlaybackState
        val builder = PlaybackStateCompat.Builder()
        // The session starts in STATE_NONE with an unknown position and zero speed, so clients see
        // nothing playing until the first updateView.
        builder.setState(
            PlaybackStateCompat.STATE_NONE,
            PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
            0F,
            SystemClock.elapsedRealtime(),
        )
        // With STATE_NONE and no previous or next, only ACTION_PLAY_FROM_MEDIA_ID and
        // ACTION_PLAY_FROM_SEARCH are offered.
        builder.setActions(getPlaybackStateActions(PlaybackStateCompat.STATE_NONE, false, false))
        this.playbackStateBuilder = builder
        // Init the MetadataBuilder. Later, it will be used to update the Metadata
        this.mediaMetadataBuilder = MediaMetadataCompat.Builder()
        // The initial state is published at once, so a client connecting before any update still
        // gets a defined state.
        mediaSessionCompat.setPlaybackState(builder.build())
        // Sized for the two flags added below.
        val extras = Bundle(2)
        // These flags ask controllers to keep the skip slots reserved even when the skip actions
        // are absent, so the button layout does not shift between stations.
        extras.putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true)
        extras.putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true)
        mediaSessionCompat.setExtras(extras)
        // May be null when the package has no launch activity; the session is then given a null
        // session activity.
        val activityIntent = getLaunchIntent()
        mediaSessionCompat.setSessionActivity(activityIntent)
    }

    /**
     * The helper wraps the notification manager and owns the service's foreground status from here
     * on.
     */
    private fun createNotificationManager(sessionToken: MediaSessionCompat.Token) {
        val notificationManager = MediaServiceNotificationManager(this, sessionToken)
        notificationHelper = ForegroundNotificationHelper(this, notificationManager)
    }

    private fun createPresenter() {
        // Other dependencies
        val appUsageTrackerModule: AppUsageTrackerModule = MyApplication.instance.appUsageTrackerModule
        val useTrackHelper = MyApplication.instance.analyticsManager
        // A separate country repository feeds the top-stations use case; it is not the lazily
        // built one inside appContentRepository.
        val countryContentRepository = CountryContentRepository(GetLastLocationAny)
        val homeTabsRepository: HomeTabsRepository = MyApplication.instance.homeTabsRepository
        val getRemoteTopStationsUseCase = GetRemoteTopStationsUseCase(
            homeTabsRepository = homeTabsRepository,
            contentRepository = countryContentRepository,
        )
        // The player is created outside the try, so the presenter always gets a player even if the
        // equalizer setup below fails.
        val localRemotePlayerImpl = LocalRemotePlayerImpl.create(context = this)
        // Any throwable from equalizer setup, including a stored preset that is not a whole number
        // in Short range, is logged and swallowed so that service creation continues.
        try {
            localRemotePlayerImpl.initEqualizer()
            val currentPreset = getEqualizerCurrentPreset()
            localRemotePlayerImpl.setEqualizerPreset(currentPreset)
        } catch (t: Throwable) {
            Timber.e(t, "Error initializing equalizer")
        }

        // Main presenter
        presenter = MediaService2Presenter(
            view = this,

            // Core components
            queueManager = PlaybackQueueManager(),
            playableContentRepository = PlayableContentRepository(),
            appContentRepository = appContentRepository,
            player = localRemotePlayerImpl,
            streamSelector = MyTunerStreamSelector(myTunerPlaylistParser = MyTunerPlaylistParser()),

            // Utility dependencies
            reachabilityVerifier = ReachabilityVerifierImpl(context = this),
            crashReporter = CrashReporterImpl,
            audioFocusManager = AudioFocusManagerImpl(this),
            recentFavoritesUseCase = RecentFavoritesUseCase(
                userContentRepository,
                PodcastsRepository,
                useTrackHelper,
            ),
            unavailableSound = UnavailableSoundImpl(context = this),
            appUsageTrackerModule = appUsageTrackerModule,
            updatePlayTimeUseCase = UpdatePlayTimeUseCaseImpl(appUsageTrackerModule, useTrackHelper),
            radioStatisticsRepository = RadioStatisticsRepositoryImpl(),
            streamModifier = buildStreamModifier(),
            analyticsManager = useTrackHelper,
            userVolumeChangedUseCase = UserVolumeChangedUseCase(CrashReporterImpl),
            getRemoteTopStationsUseCase = getRemoteTopStationsUseCase,
        )
    }

    /**
     * The package name is compared ignoring case; only the package named here gets
     * CrpPeruModifier, and every other build gets NoopModifier.
     */
    private fun buildStreamModifier(): StreamModifier = if (this.packageName.equals("com.tordato.radios.pe", ignoreCase = true)) {
        CrpPeruModifier(application)
    } else {
        NoopModifier()
    }

    /**
     * Returns the stored preset as a Short, defaulting to "-1"; toShort throws when the stored
     * text is not a number in Short range.
     */
    private fun getEqualizerCurrentPreset(): Short {
        val preset = PreferencesHelpers.getStringSetting(this, R.string.pref_key_eq, "-1")
        return preset.toShort()
    }

    /**
     * onCreate runs on the main thread, so myLooper is the main looper and observer callbacks
     * arrive there.
     */
    private fun registerVolumeObserver() {
        volumeContentObserver = SystemSettingsContentObserver(Handler(Looper.myLooper()!!), application) { normalizedVolume, byKey ->
            presenter?.onVolumeChanged(normalizedVolume, byKey)
        }
        // Observes all of Settings.System, descendants included; the observer turns the changes
        // into a normalized volume and a flag for the presenter.
        contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeContentObserver!!)
    }

    // ----------------------------------------- onDestroy ------------------------------------------

    override fun onDestroy() {
        // Scope cancellation follows immediately, so in-flight browse and search jobs and the
        // notification job stop with the service.
        super.onDestroy()
        FirebaseCrashlytics.getInstance().log("MediaService onDestroy() begin")

        // Cancel the service's scope
        mediaServiceScope?.cancel("MediaService was destroyed")

        // The receiver and observer are removed before the presenter is destroyed, so neither can
        // forward a preset or volume change into a destroyed presenter.
        unsubscribeEqualizerChanges()
        unregisterVolumeObserver()
        presenter!!.onDestroy()

        // The notification is removed and the session deactivated before release; clearing the
        // callback stops further transport commands from reaching the presenter.
        notificationHelper.destroyNotification()
        mediaSessionCompat.isActive = false
        mediaSessionCompat.setCallback(null)
        mediaSessionCompat.release()

        // Clearing these makes later onLoadChildren, onSearch and onGetRoot work return early or
        // without a browser.
        carMediaBrowser = null
        packageValidator = null

        // A running sleep timer is cancelled so it cannot fire after the service is gone.
        stopSleepTimer()
        Timber.d("onDestroy: Presenter stopped, and MediaSession released")
        FirebaseCrashlytics.getInstance().log("MediaService onDestroy() end")
    }

    /**
     * Does nothing when no observer was registered, and clears the field so a second call also
     * does nothing.
     */
    private fun unregisterVolumeObserver() {
        volumeContentObserver?.let {
            contentResolver.unregisterContentObserver(it)
        }
        volumeContentObserver = null
    }

    // -------------------------------------- MediaBrowser BH ---------------------------------------

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        // To ensure you are not allowing any arbitrary app to browse your app's contents, you need
        // to check the origin:
        if (!packageValidator!!.isKnownCaller(clientPackageName, clientUid)) {
            // If the request comes from an untrusted package, return an empty browser root.
            // If you return null, then the media browser will not be able to connect and
            // no further calls will be made to other media browsing methods.
            return BrowserRoot("__EMPTY__", null)
        }
        // The two content-style hints are read by clients for browsable and playable items;
        // SEARCH_SUPPORTED tells clients they may call onSearch.
        val extras = Bundle().apply {
            putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 1)
            putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)
            putBoolean("android.media.browse.SEARCH_SUPPORTED", true)
        }
        // Known callers browse from "__ROOT__", which arrives as the parentId in onLoadChildren;
        // other callers get "__EMPTY__" and can connect but see nothing.
        return BrowserRoot("__ROOT__", extras)
    }

    /**
     * Answers browse requests asynchronously; result.detach is required before returning so the
     * result can be sent later from the coroutine.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.detach()
        // The browser is copied into a local so the running job keeps its reference even after
        // onDestroy clears the field.
        val browser = carMediaBrowser ?: return

        // Runs on IO inside the service scope, so the load is cancelled with the service in
        // onDestroy.
        mediaServiceScope?.launch(Dispatchers.IO) {
            mediaService2OnLoadChildren(
                carMediaBrowser = browser,
                parentId = parentId,
                result = result,
                context = this@MediaService2,
            )
        }
    }

    /**
     * Handles search like onLoadChildren: the result is detached first, and the query is answered
     * on IO inside the service scope.
     */
    override fun onSearch(query: String, extras: Bundle?, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.detach()
        val browser = carMediaBrowser ?: return

        mediaServiceScope?.launch(Dispatchers.IO) {
            mediaService2OnSearch(carMediaBrowser = browser, query = query, result = result)
        }
    }

    // ----------------------------------------- Misc BH --------------------------------------------

    override fun onTaskRemoved(rootIntent: Intent?) {
        // When the user removes the app's task, the service stops itself whether or not it is
        // playing.
        FirebaseCrashlytics.getInstance().log("MediaService onTaskRemoved() was called")
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

    // ----------------------------------------------------------------------------------------------
    // ------------------------------------ IMPORTANT MediaService2View Impl ------------------------
    // ----------------------------------------------------------------------------------------------

    override fun updateView(
        state: PlayerState,
        position: Long,
        previous: Boolean,
        next: Boolean,
        playable: Playable?,
        isFavorite: Boolean,
        duration: Long,
        metadata: MusicMetadata?,
        error: ErrorState,
        forceForeground: Boolean,
    ) {
        // The Crashlytics line also records forceForeground, which the Timber line omits.
        Timber.d("updateView(state=$state, position=$position, previous=$previous, next=$next, playable=$playable, isFavorite=$isFavorite, duration=$duration, metadata=$metadata, error=$error)")
        FirebaseCrashlytics.getInstance().log(
            "updateView(" +
                "foreground=$forceForeground, " +
                "state=$state, " +
                "position=$position, " +
                "previous=$previous, " +
                "next=$next, " +
                "playable=$playable, " +
                "isFavorite=$isFavorite, " +
                "duration=$duration, " +
                "metadata=$metadata, " +
                "error=$error" +
                ")",
        )

        // First, we get all the values that we will need to update the session
        val speed = if (state == PlayerState.PLAYING) 1.0F else 0.0F
        // Null only for ErrorState.NONE; the same text goes into the PlaybackState error and the
        // toast below.
        val errorMessage: String? = getErrorMessage(error)

        // Update the PlaybackState
        val playbackStateBuilder = playbackStateBuilder!!
        // Actions are recomputed on every update. For example, PLAYING with next only gives
        // PLAY_FROM_MEDIA_ID, PLAY_FROM_SEARCH, SKIP_TO_NEXT, STOP, PAUSE and SEEK_TO.
        playbackStateBuilder.setActions(getPlaybackStateActions(state.toAndroid(), previous, next))
        // The position is stamped with elapsedRealtime so clients can extrapolate it at the given
        // speed; speed is 1 only for PLAYING, so every other state, including CONNECTING, reports
        // 0.
        playbackStateBuilder.setState(state.toAndroid(), position, speed, SystemClock.elapsedRealtime())
        // The error code comes from ErrorState.toAndroid, and the message is null when there is no
        // error.
        playbackStateBuilder.setErrorMessage(error.toAndroid(), errorMessage)

        val playbackState = playbackStateBuilder.build()

        // Create the metadata only when there is a playable
        val mediaMetadataCompat = playable?.let {
            // Without a playable the metadata is null, so updateMediaSession clears the session's
            // metadata.
            MediaMetadataUtils.toMetadata(
                context = this,
                builder = mediaMetadataBuilder!!,
                playable = it,
                durationMs = duration,
                musicMetadata = metadata,
            ).build()
        }

        // Update the MediaSession and the Notification
        updateMediaSession(playbackState, mediaMetadataCompat)
        // The session is updated before the notification, so the notification is built from the
        // same playbackState the session now holds.
        updateNotification(state, playbackState, playable, metadata, forceForeground)

        // Check for errors
        if (errorMessage != null) {
            // A toast appears on every update carrying an error, so repeated error updates show
            // repeated toasts.
            Utils.showToast(this, errorMessage)
        }
    }

    /**
     * Metadata is set before the playback state, so clients reading the new state already see the
     * matching item.
     */
    private fun updateMediaSession(playbackState: PlaybackStateCompat, metadata: MediaMetadataCompat?) {
        mediaSessionCompat.setMetadata(metadata)
        mediaSessionCompat.setPlaybackState(playbackState)
    }

    private fun updateNotification(
        state: PlayerState,
        playbackState: PlaybackStateCompat,
        playable: Playable?,
        metadata: MusicMetadata?,
        forceForeground: Boolean,
    ) {
        // If we don't have a playable to show in the notification, we have to close it
        if (playable == null) {
            // Without a playable there is nothing to show, so the notification is removed and the
            // sleep timer is cancelled, the same outcome as STOPPED.
            notificationHelper.destroyNotification()
            stopSleepTimer()
            return
        }

        // Get the info to be shown in the notification
        val displayInfo = MediaMetadataUtils.toDisplayInfo(playable, metadata)

        // Update Notification depending on the MediaSession's PlaybackState.
        // We may need to start/stop the service's foreground status.
        val initialForeground = notificationHelper.isInForeground()

        // CONNECTING and PLAYING always go to the foreground; PAUSED does so only with
        // forceForeground; IDLE and ERROR stay out of it; STOPPED removes the notification.
        when (state) {
            PlayerState.CONNECTING -> {
                FirebaseCrashlytics.getInstance().log("Will call showLoadingNotification()")
                notificationHelper.showForegroundNotification(playbackState, displayInfo)
            }

            PlayerState.PLAYING -> {
                FirebaseCrashlytics.getInstance().log("Will call showPlayingNotification()")
                notificationHelper.showForegroundNotification(playbackState, displayInfo)
            }

            // forceForeground keeps a paused service in the foreground; without it the
            // notification stays visible but the foreground status is left to the helper.
            PlayerState.PAUSED -> if (forceForeground) {
                FirebaseCrashlytics.getInstance().log("Will call showPausedNotification(FOREGROUND)")
                notificationHelper.showForegroundNotification(playbackState, displayInfo)
            } else {
                FirebaseCrashlytics.getInstance().log("Will call showPausedNotification(NON-FOREGROUND)")
                notificationHelper.showNonForegroundNotification(playbackState, displayInfo)
            }

            PlayerState.IDLE,
            PlayerState.ERROR,
            -> {
                FirebaseCrashlytics.getInstance().log("Will call showPausedNotification(state = $state)")
                notificationHelper.showNonForegroundNotification(playbackState, displayInfo)
            }

            // STOPPED ends the notification and the sleep timer, just like a missing playable.
            PlayerState.STOPPED -> {
                notificationHelper.destroyNotification()
                stopSleepTimer()
            }
        }

        // Only when the service has just entered the foreground
        if (!initialForeground && notificationHelper.isInForeground()) {
            // getAndSet(false) leaves the flag clear (nothing sets it), so the notification is
            // posted again on every entry to the foreground.
            if (!isTrackingLocation.getAndSet(false)) {
                // Launched on the service scope's main dispatcher, so it is cancelled if the
                // service is destroyed first.
                mediaServiceScope?.launch {
                    mediaService2UpdateNotification()
                }
            }
        }
    }

    /**
     * Broadcasts that playback started through the app's event helper, for any listener registered
     * for that action.
     */
    override fun showPlayStartedSuccess() {
        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYABLE_START_SUCCESS")
    }

    // ----------------------------------------------------------------------------------------------
    // ------------------------------------ General BH Helper Functions -----------------------------
    // ----------------------------------------------------------------------------------------------

    private fun getPlaybackStateActions(state: Int, hasPrevious: Boolean, hasNext: Boolean): Long {
        // These two actions are offered in every state; skip actions are added only when the
        // presenter reports a neighbour.
        var actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
        if (hasPrevious) {
            actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        }
        if (hasNext) {
            actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        }
        // Add the transport actions allowed in the given state
        return when (state) {
            // Example: STATE_PAUSED with no neighbours gives PLAY_FROM_MEDIA_ID, PLAY_FROM_SEARCH,
            // STOP and PLAY.
            PlaybackStateCompat.STATE_NONE -> actions
            PlaybackStateCompat.STATE_STOPPED -> actions or PlaybackStateCompat.ACTION_PLAY
            PlaybackStateCompat.STATE_PAUSED -> actions or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PLAY
            PlaybackStateCompat.STATE_PLAYING -> actions or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SEEK_TO
            // Buffering and connecting allow stop and pause but not play; any state not listed,
            // such as an error state, gets stop, pause and play.
            PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_CONNECTING,
            -> actions or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE
            else -> actions or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY
        }
    }

    /**
     * Opens the default preferences file by name in private mode, the same file
     * PreferenceManager's default preferences use, and passes it to the sleep-timer cancel.
     */
    private fun stopSleepTimer() {
        UserSleepTimerUseCase.cancelSleepTimer(
            this,
            getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this),
                MODE_PRIVATE,
            ),
        )
    }

    /**
     * Listens for the preset-changed event, which broadcastReceiver handles.
     */
    private fun subscribeEqualizerChanges() {
        EventsHelper.registerReceiver(this, broadcastReceiver, "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")
    }

    private fun unsubscribeEqualizerChanges() {
        EventsHelper.unregisterReceiver(this, broadcastReceiver)
    }

    /**
     * The when covers every ErrorState; GEOLOCATION_INVALID and PLAYABLE_UNAVAIALBLE show the same
     * location error text.
     */
    private fun getErrorMessage(error: ErrorState): String? = when (error) {
        ErrorState.NONE -> null

        ErrorState.NETWORK_UNREACHABLE -> this.getString(R.string.TRANS_NETWORK_ERROR)
        ErrorState.GEOLOCATION_INVALID -> this.getString(R.string.TRANS_PLAYER_LOCATION_ERROR)
        ErrorState.PLAYABLE_UNAVAIALBLE -> this.getString(R.string.TRANS_PLAYER_LOCATION_ERROR)
        ErrorState.PLAYABLE_LOAD_ERROR -> this.getString(R.string.TRANS_PLAYER_ERROR)
    }

    /**
     * The PendingIntent is immutable, which Android requires to be declared explicitly for apps
     * targeting version 12 and later.
     */
    private fun getLaunchIntent(): PendingIntent? {
        packageManager?.getLaunchIntentForPackage(packageName)?.let { notificationIntent ->
            return PendingIntent.getActivity(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE,
            )
        }
        // Returned when there is no package manager or no launch intent.
        return null
    }

    /**
     * Reached only through COMMAND_PLAY_ALARM in onCommand.
     */
    private fun processPlayAlarm() {
        // A stored value of "0", which is also the default, selects the last heard station.
        val stationId = PreferencesHelpers.getStringSetting(application, R.string.pref_key_alarm_radio, "0")

        val radio: Radio? = if (stationId == "0") {
            // Last Heard Station
            GetLastHeardStationUseCase()
        } else {
            val possibleRadio = Radio.get(MyApplication.instance.daoSession, stationId.toLong())
            // A station id with no matching row falls back to the last heard station.
            if (possibleRadio == null) {
                // If the selected station no longer exists, fall back to the last heard one
                GetLastHeardStationUseCase()
            } else {
                possibleRadio
            }
        }

        // When no station can be found, nothing plays and the alarm does nothing.
        radio?.let {
            // Alarm playback passes no statistics and no playlist origin.
            presenter?.prepareAndPlay(MediaServiceMediaId.RadioId(radioId = it.id), null, null)
        }
    }

    // ----------------------------------------------------------------------------------------------
    // ------------------------------------ ANDROID CALLBACK  ---------------------------------------
    // ----------------------------------------------------------------------------------------------

    inner class MediaSessionCallback : MediaSessionCompat.Callback() {
        /**
         * A null rating is ignored; hasHeart is false for any rating that is not a heart rating,
         * so such a rating marks the current item as not favourite.
         */
        override fun onSetRating(rating: RatingCompat?) {
            rating ?: return
            val isFavorite = rating.hasHeart()
            presenter!!.setCurrentIsFavorite(isFavorite)
        }

        /**
         * The overload with extras does the same as the one above and ignores the extras.
         */
        override fun onSetRating(rating: RatingCompat?, extras: Bundle?) {
            rating ?: return
            val isFavorite = rating.hasHeart()
            presenter!!.setCurrentIsFavorite(isFavorite)
        }

        /**
         * Only COMMAND_PLAY_ALARM is handled; other commands are logged and ignored, and the
         * ResultReceiver is not answered.
         */
        override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
            Timber.d("onCommand() => $command")
            FirebaseCrashlytics.getInstance().log("MediaService onCommand() begin => $command")
            when (command) {
                COMMAND_PLAY_ALARM -> processPlayAlarm()
            }
            FirebaseCrashlytics.getInstance().log("MediaService onCommand() end => $command")
        }

        /**
         * Stop, play, pause, skip and seek are forwarded as they are; a call that arrives while
         * the presenter is null is dropped.
         */
        override fun onStop() {
            Timber.d("onStop()")
            FirebaseCrashlytics.getInstance().log("MediaService onStop() begin")
            presenter?.stop()
            FirebaseCrashlytics.getInstance().log("MediaService onStop() end")
        }

        override fun onPlay() {
            Timber.d("onPlay()")
            FirebaseCrashlytics.getInstance().log("MediaService onPlay() begin")
            presenter?.play()
            FirebaseCrashlytics.getInstance().log("MediaService onPlay() end")
        }

        override fun onPause() {
            FirebaseCrashlytics.getInstance().log("MediaService onPause() begin")
            Timber.d("onPause()")
            presenter?.pause()
            FirebaseCrashlytics.getInstance().log("MediaService onPause() end")
        }

        override fun onSkipToNext() {
            Timber.d("onSkipToNext()")
            presenter?.skipToNext()
        }

        override fun onSkipToPrevious() {
            Timber.d("onSkipToPrevious()")
            presenter?.skipToPrevious()
        }

        override fun onSeekTo(pos: Long) {
            Timber.d("onSeekTo($pos)")
            presenter?.seekTo(pos)
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            Timber.d("onPlayFromMediaId() => $mediaId")
            FirebaseCrashlytics.getInstance().log("MediaService onPlayFromMediaId() begin => $mediaId")

            // A null mediaId, or one that fromMediaId turns into null, ends the call without
            // playing anything.
            val mediaServiceMediaId = mediaId?.let { MediaServiceMediaId.fromMediaId(mediaId) } ?: return

            // If there are no extras, or they lack the key, an empty string is passed on as the
            // statistics value.
            val statistics = extras?.getString(EXTRA_KEY_STATISTICS, "") ?: ""
            // Launched on GlobalScope, so unlike the service scope this job is not cancelled in
            // onDestroy.
            GlobalScope.launch(Dispatchers.IO) {
                mediaService2MediaSessionCallbackOnPlayFromMediaId()
            }

            // The playlist origin comes from the last browsed parent id; when the browser is null
            // or the id is null, the origin passed on depends on those nulls.
            val playlistOrigin = carMediaBrowser?.mapParentIdToPlaylist(latestParentId)
            presenter?.prepareAndPlay(mediaServiceMediaId, statistics, playlistOrigin)
            FirebaseCrashlytics.getInstance().log("MediaService onPlayFromMediaId() end => $mediaId")
        }

        /**
         * A null query is ignored after being logged.
         */
        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            Timber.d("onPlayFromSearch() => \"$query\"")
            FirebaseCrashlytics.getInstance().log("MediaService onPlayFromSearch() begin => $query")
            query ?: return

            presenter?.prepareAndPlayFromSearch(query)
            FirebaseCrashlytics.getInstance().log("MediaService onPlayFromSearch() end => $query")
        }
    }

    /**
     * Command and extra keys shared with session clients, plus the statistics tags they send.
     */
    companion object {
        /** CONSTANTS */
        const val COMMAND_PLAY_ALARM: String = "COMMAND_PLAY_ALARM"
        /**
         * Key read from the onPlayFromMediaId extras; the value is forwarded to prepareAndPlay as
         * the statistics tag.
         */
        const val EXTRA_KEY_STATISTICS: String = "tordato.STATISTICS"

        // Statistic tags
        const val STATISTICS_OPEN_SEARCH: String = "SEARCH"
        /**
         * Format strings with one %s placeholder; for example, formatting
         * STATISTICS_OPEN_HOME_TAB_FORMAT with "news" gives "HOMETAB:news".
         */
        const val STATISTICS_OPEN_HOME_TAB_FORMAT: String = "HOMETAB:%s"
        const val STATISTICS_OPEN_REGION_DETAIL_FORMAT: String = "RADIOLIST:%s"
        const val STATISTICS_PLAYER: String = "PLAYER"
        const val STATISTICS_MINI_PLAYER: String = "MINI_PLAYER"
    }
}
