/*
 * Full-screen alarm screen that shows what the media service is playing and lets the user dismiss,
 * snooze or keep listening. onCreate builds a browser connection to MediaService2 and a listener
 * that holds the activity weakly. onStart refreshes the views and connects, and onStop
 * disconnects. Each connect, metadata change or playback change calls updateViews, which reads the
 * controller's metadata and falls back to a placeholder when nothing is available. Dismiss and
 * snooze stop playback before finishing the task, and snooze also reschedules the alarm.
 */
package com.garlano.ituner.application.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garlano.ituner.media.service2.AlarmService;
import com.garlano.ituner.media.service2.MediaService2;
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection;
import com.garlano.ituner.media.service2.session.MediaMetadataUtils;
import com.garlano.ituner.media.service2.session.MusicMetadata;
import com.garlano.ituner.media.service2.session.mapping.MediaServicePlayable;
import com.garlano.ituner.utils.AlarmScheduler;
import com.garlano.itunerlib.R;
import com.garlano.itunerlib.databinding.ActivityAlarmBinding;
import com.tordato.picasso.transformations.BlurTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public final class AlarmActivity extends AppCompatActivity {
    /**
     * Set in onCreate; every view method here assumes it is already non-null.
     */
    private ActivityAlarmBinding binding;
    /**
     * Created in onCreate, connected in onStart and disconnected in onStop; its controller can be
     * null while it is not connected.
     */
    private MyMediaBrowserConnection mediaBrowserConnection;

    /**
     * Wires the three buttons to their handlers; it must run after binding is set.
     */
    private final void configureButtons() {
        this.binding.btnDismissAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onDismissClicked(AlarmActivity.this, view);
            }
        });
        this.binding.btnSnoozeAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onSnoozeClicked(AlarmActivity.this, view);
            }
        });
        this.binding.btnKeepPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onKeepPlayingClicked(AlarmActivity.this, view);
            }
        });
    }

    /**
     * Stops playback only when a controller is available, then finishes and removes the task
     * either way.
     */
    private static final void onDismissClicked(AlarmActivity alarmActivity, View view) {
        MediaControllerCompat mediaController = alarmActivity.mediaBrowserConnection.getMediaController();
        if (mediaController != null) {
            mediaController.getTransportControls().stop();
        }
        alarmActivity.finishActivityCompat();
    }

    private static final void onSnoozeClicked(AlarmActivity alarmActivity, View view) {
        MediaControllerCompat mediaController = alarmActivity.mediaBrowserConnection.getMediaController();
        if (mediaController != null) {
            mediaController.getTransportControls().stop();
        }
        // Playback is stopped before the snooze is scheduled, so the current sound ends before
        // this screen closes.
        AlarmScheduler.Companion.snoozeAlarm(alarmActivity);
        alarmActivity.finishActivityCompat();
    }

    /**
     * Leaves playback running: it finishes this screen and starts the app's launcher activity from
     * the application context, not from the finishing activity. Any failure is logged, not thrown.
     */
    private static final void onKeepPlayingClicked(AlarmActivity alarmActivity, View view) {
        alarmActivity.finish();
        try {
            // getLaunchIntentForPackage returns null when the package has no launcher entry, and
            // in that case nothing is started.
            Intent launchIntentForPackage = alarmActivity.getPackageManager().getLaunchIntentForPackage(alarmActivity.getPackageName());
            if (launchIntentForPackage != null) {
                alarmActivity.getApplicationContext().startActivity(launchIntentForPackage);
            }
        } catch (Throwable th) {
            Timber.Forest.e(th, "Unexpected error while relaunching app", new Object[0]);
        }
    }

    /**
     * finishAndRemoveTask also drops the task from the recents list, unlike a plain finish.
     */
    private final void finishActivityCompat() {
        finishAndRemoveTask();
    }

    private final void showEmptyPlaceholder() {
        // The title is the welcome string formatted with the app name, and the subtitle is cleared
        // so no stale text from an earlier playable remains.
        this.binding.tvTitle.setText(getString(R.string.TRANS_WELCOME_COUNTRY_RADIOS, new Object[]{getString(R.string.app_name)}));
        this.binding.tvSubtitle.setText("");
        this.binding.ivIcon.setImageResource(R.drawable.mytuner_vec_placeholder_stations);
    }

    /**
     * Loads the image twice: once as is into the icon, and once blurred to the background view's
     * current size. A null or empty URL shows the placeholder icon and leaves the blurred
     * background unchanged.
     */
    private final void showPlayableData(CharSequence title, CharSequence subtitle, String imageUrl) {
        if (imageUrl == null || imageUrl.length() <= 0) {
            this.binding.ivIcon.setImageResource(R.drawable.mytuner_vec_placeholder_stations);
        } else {
            Picasso instance = Picasso.get();
            RequestCreator load = instance.load(imageUrl);
            load.into(this.binding.ivIcon);
            RequestCreator load2 = instance.load(imageUrl);
            // Width and height are read now and are 0 if the view has not been laid out yet.
            int width = this.binding.ivSpBlurredBg.getWidth();
            load2.transform(new BlurTransformation(width, this.binding.ivSpBlurredBg.getHeight())).into(this.binding.ivSpBlurredBg);
        }
        // A null title or subtitle is shown as empty text.
        this.binding.tvTitle.setText(title == null ? "" : title);
        this.binding.tvSubtitle.setText(subtitle == null ? "" : subtitle);
    }

    /**
     * Shows the placeholder when no controller is available or when the controller's metadata
     * cannot be mapped to a playable.
     */
    private final void updateViews() {
        MediaControllerCompat mediaController = this.mediaBrowserConnection.getMediaController();
        if (mediaController == null) {
            showEmptyPlaceholder();
            return;
        }
        MediaServicePlayable fromMetadataToPlayable = MediaMetadataUtils.fromMetadataToPlayable(mediaController.getMetadata());
        if (fromMetadataToPlayable == null) {
            showEmptyPlaceholder();
            return;
        }
        MusicMetadata metadata = fromMetadataToPlayable.getMetadata();
        // A missing metadata object or cover URL becomes an empty string, so the choice below only
        // checks lengths; with both cover and artwork empty, the URL becomes null and the
        // placeholder icon is used.
        String albumCoverUrl = metadata == null ? null : metadata.getAlbumCoverUrl();
        if (albumCoverUrl == null) {
            albumCoverUrl = "";
        }
        String artworkUrl = fromMetadataToPlayable.getArtworkUrl();
        // Prefer the album cover, then the artwork, else no image
        if (albumCoverUrl.length() > 0) {
            artworkUrl = albumCoverUrl;
        } else if (artworkUrl.length() <= 0) {
            artworkUrl = null;
        }
        // The subtitle prefers the metadata display string; when that string is null or empty, the
        // playable's own subtitle is used.
        String title = fromMetadataToPlayable.getTitle();
        CharSequence charSequence = "";
        if (metadata != null) {
            CharSequence displayString = metadata.getDisplayString();
            if (displayString != null) {
                charSequence = displayString;
            }
        }
        showPlayableData(title, charSequence.length() <= 0 ? fromMetadataToPlayable.getSubtitle() : charSequence, artworkUrl);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityAlarmBinding inflate = ActivityAlarmBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        // Show over the lock screen, dismiss the keyguard, turn the screen on and keep it on
        getWindow().addFlags(6815872);
        configureButtons();
        // One listener receives both connection and data callbacks, and the weak reference lets
        // the activity be collected even if the connection outlives it.
        MyMediaBrowserConnection myMediaBrowserConnection = new MyMediaBrowserConnection(this, MediaService2.class);
        MediaSessionListener mediaSessionListener = new MediaSessionListener(new WeakReference<>(this));
        myMediaBrowserConnection.setConnectionListener(mediaSessionListener);
        myMediaBrowserConnection.addMediaControllerListener(mediaSessionListener);
        this.mediaBrowserConnection = myMediaBrowserConnection;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are filled before connecting; if no controller is available yet, the placeholder
        // shows until onConnected triggers a refresh.
        updateViews();
        this.mediaBrowserConnection.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mediaBrowserConnection.disconnect();
    }

    /**
     * Forwards connection and session callbacks to the activity; each callback does nothing once
     * the activity has been collected.
     */
    public static final class MediaSessionListener implements MyMediaBrowserConnection.ConnectionListener, MyMediaBrowserConnection.DataListener {
        private final WeakReference<AlarmActivity> owner;

        public MediaSessionListener(WeakReference<AlarmActivity> weakReference) {
            this.owner = weakReference;
        }

        public final WeakReference<AlarmActivity> getOwner() {
            return this.owner;
        }

        @Override
        public void onConnected(MediaControllerCompat mediaControllerCompat) {
            AlarmActivity alarmActivity = this.owner.get();
            if (alarmActivity != null) {
                Timber.Forest.d("onConnected()", new Object[0]);
                // Once connected, the separate alarm service is stopped, and then the views are
                // redrawn from the current session.
                alarmActivity.stopService(new Intent(alarmActivity, AlarmService.class));
                alarmActivity.updateViews();
            }
        }

        @Override
        public void onDisconnected() {
            if (this.owner.get() != null) {
                Timber.Forest.d("onDisconnected()", new Object[0]);
            }
        }

        /**
         * The screen is redrawn from the controller, not from the metadata passed in.
         */
        @Override
        public void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) {
            AlarmActivity alarmActivity = this.owner.get();
            if (alarmActivity != null) {
                alarmActivity.updateViews();
            }
        }

        /**
         * Playback state changes also redraw the whole screen from the controller, not from the
         * state passed in.
         */
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
            AlarmActivity alarmActivity = this.owner.get();
            if (alarmActivity != null) {
                alarmActivity.updateViews();
            }
        }
    }
}
