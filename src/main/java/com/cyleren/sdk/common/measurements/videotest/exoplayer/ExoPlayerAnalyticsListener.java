/*
 * Converts player analytics callbacks into calls on inherited overloads that take this SDK's own
 * value types. Each forwarding handler first turns the incoming event time into a VideoEventTime
 * through getEventTime. It converts load descriptions, load data and formats through wrapper or
 * adapter helpers, and passes the remaining primitive arguments through unchanged. Load and
 * downstream-format events come in two argument shapes, one built on MediaSourceEventListener
 * types and one on l and Hb.q_2, and each shape has its own conversion helpers. Handlers with
 * empty bodies accept the event and drop it, and the only state is the UriTable handed to the
 * superclass at construction.
 */
package com.cyleren.sdk.common.measurements.videotest.exoplayer;

import Hb.l;

import loadevents.LoadEventInfoAdapter;

import Yb.r_2;

import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.cyleren.VideoPlaybackParameters;
import com.cyleren.VideoFormat;
import com.cyleren.LoadEventInfoWrapper;
import com.cyleren.VideoMediaLoadData;
import com.cyleren.VideoEventTime;
import com.cyleren.UriTableResolver;
import com.cyleren.VideoLoadEventInfo;
import com.cyleren.MediaLoadDataWrapper;
import com.cyleren.UriTable;

import eb.I_2;
import eb.K_2;
import eb.Z_2;
import eb.a0_2;
import eb.d0_2;
import eb.e0;
import eb.h_2;
import eb.x_2;
import eb.y0_2;

import fb.a;
import fb.c_2;

import gb.d_2;

import ib.f_2;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import loaddata.MediaLoadDataAdapter;

import timelines.TimelineWrapper;

public class ExoPlayerAnalyticsListener extends UriTableResolver implements c_2 {
    private static final String TAG = "ExoPlayerAnalyticsListener";
    private static final long serialVersionUID = 8895625645709092032L;

    /**
     * No field is kept here; the UriTable goes straight to the UriTableResolver constructor, so
     * the conversions below depend only on their arguments.
     */
    public ExoPlayerAnalyticsListener(@NonNull UriTable uriTable) {
        super(uriTable);
    }

    @NonNull
    private static LoadEventInfoWrapper getEventInfo(@NonNull MediaSourceEventListener.LoadEventInfo loadEventInfo) {
        return new LoadEventInfoWrapper(loadEventInfo);
    }

    @NonNull
    private static VideoEventTime getEventTime(a eventTime) {
        long realtimeMs = eventTime.a;
        TimelineWrapper timeline = new TimelineWrapper(eventTime.f);
        long contentPositionMs = eventTime.i;
        long totalBufferedDurationMs = eventTime.j;
        int windowIndex = eventTime.g;
        long eventPositionMs = eventTime.e;
        return new VideoEventTime(realtimeMs, timeline, windowIndex, eventPositionMs, contentPositionMs, totalBufferedDurationMs);
    }

    @NonNull
    private static MediaLoadDataWrapper getMediaLoadData(@NonNull MediaSourceEventListener.MediaLoadData mediaLoadData) {
        return new MediaLoadDataWrapper(mediaLoadData);
    }

    @Override
    public void onMediaItemTransition(a eventTime, @Nullable I_2 mediaItem, int reason) {

    }

    @Override
    public void onTimelineChanged(a eventTime, int reason) {

    }

    @Override
    public void onTracksChanged(a eventTime, y0_2 trackGroups) {

    }

    @NonNull
    private static VideoLoadEventInfo getEventInfo(l eventInfo) {
        // Declared to return VideoLoadEventInfo, unlike the helper that returns
        // LoadEventInfoWrapper, so each call site reaches whichever inherited overload accepts the
        // returned type; the fixed argument 13 is passed to the adapter as given.
        return new LoadEventInfoAdapter(eventInfo, 13);
    }

    @NonNull
    private static VideoMediaLoadData getMediaLoadData(Hb.q_2 mediaLoadData) {
        // Same pattern as the load-description adapter: the Hb.q_2 payload becomes a
        // VideoMediaLoadData through MediaLoadDataAdapter with the fixed argument 10.
        return new MediaLoadDataAdapter(mediaLoadData, 10);
    }

    @NonNull
    private static VideoFormat getVideoFormat(x_2 format) {
        return new VideoFormat(format);
    }

    @Override
    @NonNull
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getVideoTrackType() {
        return 2;
    }

    /**
     * The empty body accepts the event and drops it, as every empty handler in this class does.
     * Reporting one of these events means converting the event time and calling an inherited
     * overload, as the forwarding handlers do.
     */
    public void onAudioAttributesChanged(a eventTime, d_2 audioAttributes) {

    }

    @Override
    public void onAudioCodecError(a eventTime, Exception audioCodecError) {

    }

    @Override
    public void onAudioDecoderInitialized(a eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    /**
     * Both onAudioDecoderInitialized overloads are empty, so no audio decoder timing reaches the
     * inherited code from this class.
     */
    @Override
    @Deprecated
    public void onAudioDecoderInitialized(a eventTime, String decoderName, long initializedTimestampMs) {

    }

    @Override
    public void onAudioDecoderReleased(a eventTime, String decoderName) {

    }

    @Override
    public void onAudioDisabled(a eventTime, ib.d_2 decoderCounters) {

    }

    @Override
    public void onAudioEnabled(a eventTime, ib.d_2 decoderCounters) {

    }

    @Override
    public void onAudioInputFormatChanged(a eventTime, x_2 format, @Nullable f_2 decoderReuseEvaluation) {

    }

    @Override
    @Deprecated
    public void onAudioInputFormatChanged(a eventTime, x_2 format) {

    }

    @Override
    public void onAudioPositionAdvancing(a eventTime, long playoutStartSystemTimeMs) {

    }

    public void onAudioSessionIdChanged(a eventTime, int audioSessionId) {

    }

    @Override
    public void onAudioSinkError(a eventTime, Exception audioSinkError) {

    }

    @Override
    public void onAudioUnderrun(a eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

    }

    @Override
    public void onAvailableCommandsChanged(a eventTime, a0_2 availableCommands) {

    }

    @Override
    public void onCues(a eventTime, Nb.c_2 cues) {

    }

    @Override
    @Deprecated
    public void onCues(a eventTime, List cues) {

    }

    @Override
    public void onBandwidthEstimate(@NonNull a eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        // Only the event time is converted; load time, byte count and bitrate estimate go through
        // exactly as the player supplied them.
        onBandwidthEstimate(getEventTime(eventTime), totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
    }

    /**
     * No track-type filter is applied here; trackType is passed along unchanged with the decoder
     * name and initialization duration.
     */
    public void onDecoderInitialized(a eventTime, int trackType, String decoderName, long initializationDurationMs) {
        onDecoderInitialized(getEventTime(eventTime), trackType, decoderName, initializationDurationMs);
    }

    public void onDecoderInputFormatChanged(a eventTime, int trackType, x_2 format) {
        onDecoderInputFormatChanged(getEventTime(eventTime), trackType, getVideoFormat(format));
    }

    public void onDeviceInfoChanged(a eventTime, h_2 deviceInfo) {

    }

    public void onDeviceVolumeChanged(a eventTime, int volume, boolean muted) {

    }

    public void onDownstreamFormatChanged(@NonNull a eventTime, @NonNull MediaSourceEventListener.MediaLoadData mediaLoadData) {
        onDownstreamFormatChanged(getEventTime(eventTime), getMediaLoadData(mediaLoadData));
    }

    @Override
    public void onDownstreamFormatChanged(@NonNull a eventTime, @NonNull Hb.q_2 mediaLoadData) {
        onDownstreamFormatChanged(getEventTime(eventTime), getMediaLoadData(mediaLoadData));
    }

    @Override
    public void onDrmKeysLoaded(a eventTime) {

    }

    @Override
    public void onDrmKeysRemoved(a eventTime) {

    }

    @Override
    public void onDrmKeysRestored(a eventTime) {

    }

    @Override
    @Deprecated
    public void onDrmSessionAcquired(a eventTime) {

    }

    @Override
    public void onDrmSessionAcquired(a eventTime, int state) {

    }

    @Override
    public void onDrmSessionManagerError(a eventTime, Exception error) {

    }

    @Override
    public void onDrmSessionReleased(a eventTime) {

    }

    @Override
    public void onDroppedVideoFrames(a eventTime, int droppedFrames, long elapsedMs) {
        // The dropped-frame count and elapsed milliseconds are forwarded unchanged next to the
        // converted event time.
        onDroppedVideoFrames(getEventTime(eventTime), droppedFrames, elapsedMs);
    }

    @Override
    public void onEvents(e0 player, fb.b_2 events) {

    }

    @Override
    public void onIsLoadingChanged(a eventTime, boolean isLoading) {

    }

    @Override
    public void onIsPlayingChanged(a eventTime, boolean isPlaying) {
        onIsPlayingChanged(getEventTime(eventTime), isPlaying);
    }

    /**
     * Each load callback (started, completed, canceled, error) exists in both argument shapes, and
     * every variant converts all three objects before the inherited call. A value needed
     * downstream must therefore be carried by both conversion paths.
     */
    public void onLoadCanceled(@NonNull a eventTime, @NonNull MediaSourceEventListener.LoadEventInfo loadEventInfo, @NonNull MediaSourceEventListener.MediaLoadData mediaLoadData) {
        onLoadCanceled(getEventTime(eventTime), getEventInfo(loadEventInfo), getMediaLoadData(mediaLoadData));
    }

    @Override
    public void onLoadCanceled(@NonNull a eventTime, @NonNull l eventInfo, @NonNull Hb.q_2 mediaLoadData) {
        onLoadCanceled(getEventTime(eventTime), getEventInfo(eventInfo), getMediaLoadData(mediaLoadData));
    }

    public void onLoadCompleted(@NonNull a eventTime, @NonNull MediaSourceEventListener.LoadEventInfo loadEventInfo, @NonNull MediaSourceEventListener.MediaLoadData mediaLoadData) {
        onLoadCompleted(getEventTime(eventTime), getEventInfo(loadEventInfo), getMediaLoadData(mediaLoadData));
    }

    @Override
    public void onLoadCompleted(@NonNull a eventTime, @NonNull l eventInfo, @NonNull Hb.q_2 mediaLoadData) {
        onLoadCompleted(getEventTime(eventTime), getEventInfo(eventInfo), getMediaLoadData(mediaLoadData));
    }

    public void onLoadError(@NonNull a eventTime, @NonNull MediaSourceEventListener.LoadEventInfo loadEventInfo, @NonNull MediaSourceEventListener.MediaLoadData mediaLoadData, @NonNull IOException error, boolean wasCanceled) {
        // The IOException and the wasCanceled flag pass through untouched; only the event time,
        // load description and load data are converted.
        onLoadError(getEventTime(eventTime), getEventInfo(loadEventInfo), getMediaLoadData(mediaLoadData), error, wasCanceled);
    }

    @Override
    public void onLoadError(@NonNull a eventTime, @NonNull l loadEventInfo, @NonNull Hb.q_2 mediaLoadData, @NonNull IOException error, boolean wasCanceled) {
        onLoadError(getEventTime(eventTime), getEventInfo(loadEventInfo), getMediaLoadData(mediaLoadData), error, wasCanceled);
    }

    public void onLoadStarted(@NonNull a eventTime, @NonNull MediaSourceEventListener.LoadEventInfo loadEventInfo, @NonNull MediaSourceEventListener.MediaLoadData mediaLoadData) {
        onLoadStarted(getEventTime(eventTime), getEventInfo(loadEventInfo), getMediaLoadData(mediaLoadData));
    }

    @Override
    public void onLoadStarted(@NonNull a eventTime, @NonNull l eventInfo, @NonNull Hb.q_2 mediaLoadData) {
        onLoadStarted(getEventTime(eventTime), getEventInfo(eventInfo), getMediaLoadData(mediaLoadData));
    }

    @Override
    public void onLoadingChanged(a eventTime, boolean isLoading) {
        // Loading-state changes reach inherited code only through this handler, because
        // onIsLoadingChanged has an empty body.
        onLoadingChanged(getEventTime(eventTime), isLoading);
    }

    public void onMaxSeekToPreviousPositionChanged(a eventTime, long maxSeekToPreviousPositionMs) {

    }

    @Override
    public void onMediaMetadataChanged(a eventTime, K_2 mediaMetadata) {

    }

    @Override
    public void onMetadata(a eventTime, Metadata metadata) {

    }

    @Override
    public void onPlayWhenReadyChanged(a eventTime, boolean playWhenReady, int reason) {

    }

    @Override
    public void onPlayerError(@NonNull a eventTime, PlaybackException error) {
        // Forwards the exception's field b rather than the exception itself; arguments are
        // evaluated left to right, so a null error throws NullPointerException after the event
        // time has already been converted.
        onPlayerError(getEventTime(eventTime), error.b);
    }

    public void onPlayerError(@NonNull a eventTime, ExoPlaybackException error) {
        VideoEventTime eventTimeInfo = getEventTime(eventTime);
        // requireNonNull throws NullPointerException for a null error; otherwise the inherited
        // overload receives the fixed value 1.
        Objects.requireNonNull(error);
        onPlayerError(eventTimeInfo, 1);
    }

    @Override
    public void onPlaybackParametersChanged(a eventTime, Z_2 playbackParameters) {
        onPlaybackParametersChanged(getEventTime(eventTime), new VideoPlaybackParameters(playbackParameters.c, playbackParameters.b));
    }

    @Override
    public void onPlaybackStateChanged(@NonNull a eventTime, int playbackState) {
        onPlaybackStateChanged(getEventTime(eventTime), playbackState);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(a eventTime, int playbackSuppressionReason) {

    }

    @Override
    public void onPlayerErrorChanged(a eventTime, @Nullable PlaybackException error) {

    }

    @Override
    public void onPlayerReleased(a eventTime) {

    }

    @Override
    public void onPlayerStateChanged(@NonNull a eventTime, boolean playWhenReady, int playbackState) {
        // playWhenReady is dropped; only the converted time and playbackState are forwarded.
        onPlayerStateChanged(getEventTime(eventTime), playbackState);
    }


    public void onPlaylistMetadataChanged(a eventTime, K_2 mediaMetadata) {

    }

    @Override
    public void onPositionDiscontinuity(a eventTime, int reason) {
        // Only this two-argument form forwards, and the overload carrying old and new positions is
        // empty, so the inherited code sees just the reason code.
        onPositionDiscontinuity(getEventTime(eventTime), reason);
    }

    @Override
    public void onPositionDiscontinuity(a eventTime, d0_2 oldPosition, d0_2 newPosition, int reason) {

    }

    @Override
    public void onRenderedFirstFrame(a eventTime, Object output, long renderTimeMs) {

    }

    /**
     * The Object-output overload is empty, while this one forwards the Surface, which may be null
     * as annotated.
     */
    public void onRenderedFirstFrame(a eventTime, @Nullable Surface surface) {
        onRenderedFirstFrame(getEventTime(eventTime), surface);
    }

    public void onRepeatModeChanged(a eventTime, int repeatMode) {

    }

    public void onSeekBackIncrementChanged(a eventTime, long seekBackIncrementMs) {

    }

    public void onSeekForwardIncrementChanged(a eventTime, long seekForwardIncrementMs) {

    }

    @Deprecated
    public void onSeekStarted(a eventTime) {

    }

    public void onShuffleModeChanged(a eventTime, boolean shuffleModeEnabled) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(a eventTime, boolean skipSilenceEnabled) {

    }

    @Override
    public void onSurfaceSizeChanged(a eventTime, int width, int height) {

    }

    public void onTrackSelectionParametersChanged(a eventTime, TrackSelectionParameters parameters) {

    }

    @Override
    public void onUpstreamDiscarded(a eventTime, Hb.q_2 mediaLoadData) {

    }

    @Override
    public void onVideoCodecError(a eventTime, Exception videoCodecError) {

    }

    @Override
    public void onVideoDecoderInitialized(a eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoDecoderInitialized(a eventTime, String decoderName, long initializedTimestampMs) {
        // Only the three-argument form forwards; the four-argument overload with
        // initializationDurationMs is empty, so that duration never leaves this class.
        onVideoDecoderInitialized(getEventTime(eventTime), decoderName, initializedTimestampMs);
    }

    @Override
    public void onVideoDecoderReleased(a eventTime, String decoderName) {

    }

    @Override
    public void onVideoDisabled(a eventTime, ib.d_2 decoderCounters) {

    }

    @Override
    public void onVideoEnabled(a eventTime, ib.d_2 decoderCounters) {

    }

    @Override
    public void onVideoFrameProcessingOffset(a eventTime, long totalProcessingOffsetUs, int frameCount) {
        // totalProcessingOffsetUs and frameCount go through unchanged; no averaging happens here.
        onVideoFrameProcessingOffset(getEventTime(eventTime), totalProcessingOffsetUs, frameCount);
    }

    @Override
    public void onVideoInputFormatChanged(a eventTime, x_2 format, @Nullable f_2 decoderReuseEvaluation) {

    }

    @Override
    public void onVideoInputFormatChanged(a eventTime, x_2 format) {
        // The two-argument form forwards the converted format, while the overload that also
        // receives a decoder reuse evaluation is empty.
        onVideoInputFormatChanged(getEventTime(eventTime), getVideoFormat(format));
    }

    @Override
    public void onVideoSizeChanged(a eventTime, r_2 videoSize) {

    }

    @Override
    public void onVideoSizeChanged(a eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The primitive-argument overload forwards all four size values; the overload taking r_2
        // is empty.
        onVideoSizeChanged(getEventTime(eventTime), width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void onVolumeChanged(a eventTime, float volume) {

    }
}
