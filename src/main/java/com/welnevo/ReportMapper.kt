/*
 * Collects implementations of many unrelated library and app interfaces in one class, so each
 * caller reaches only the methods of the interface it holds. The constructor's classId is read
 * only by mapRecord, which turns a connection report or an assistant report into a flat
 * key-to-value map. Most other members are minimal adapters: a bitmap pool that never pools, an
 * extractor output that discards tracks, a one-time loader that fills SntpClient's shared offset
 * fields, and helpers for GIF, media buffer and card shadow work. The companion object adds
 * helpers for cue serialization, emoji-aware text deletion, trigger matching and loader
 * composition.
 */
package com.welnevo

import android.graphics.Bitmap
import android.media.MediaDataSource
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputConnection
import androidx.cardview.widget.CardView
import androidx.cardview.widget.RoundRectDrawable
import androidx.cardview.widget.RoundRectDrawableWithShadow
import androidx.emoji2.text.TypefaceEmojiSpan
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.source.CompositeSequenceableLoader
import androidx.media3.exoplayer.source.SequenceableLoader
import androidx.media3.exoplayer.upstream.Loader
import androidx.media3.exoplayer.util.SntpClient
import androidx.media3.extractor.DummyTrackOutput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.tordato.radios.ar.R
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpUriLoader
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.util.ByteBufferUtil
import com.google.common.collect.ImmutableList
import com.tappx.bridge.a4
import org.json.JSONArray
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.AbstractList

/**
 * classId picks the branch in mapRecord and no other method reads it, so one instance can serve
 * every other interface whatever its value.
 */
open class ReportMapper(@JvmField val classId: Int) : CreationExtras.Key<Any>, Loader.Loadable, ExtractorOutput,
    Preference.SummaryProvider<Preference>, BitmapPool, ModelLoaderFactory<Uri, InputStream>,
    VideoDecoder.MediaMetadataRetrieverInitializer<Any>, ResourceEncoder<Any>,
    SubscriptionSource, TelephonyInfoSource, ValueMapper {
    /**
     * Returns a HashMap. classId 23 expects a ConnectionReport and every other id an
     * AssistantReport; a mismatched or null item fails the non-null cast. Keys put unconditionally
     * may map to null, while keys behind a null check are left out of the map entirely.
     */
    override fun mapRecord(item: Any?): Any {
        return when(classId) {
            23 -> {
                val record = item as ConnectionReport
                "${record}mapTo() called with input : "
                Logger2.trace()
                HashMap<String, Any?>().apply {
                    // These identity, time, version and config keys are always written, whatever
                    // their values.
                    put("_id", record.id)
                    put("TIME", record.time)
                    put("NAME", record.name)

                    put("APP_VRS_CODE", record.appVersionCode)
                    put("DC_VRS_CODE", record.dcVersionCode)
                    put("DB_VRS_CODE", record.dbVersionCode)
                    put("ANDROID_VRS", record.androidVersion)
                    put("ANDROID_SDK", record.androidSdk)
                    put("CLIENT_VRS_CODE", record.clientVersionCode)

                    put("COHORT_ID", record.cohortId)
                    put("REPORT_CONFIG_REVISION", record.reportConfigRevision)
                    put("REPORT_CONFIG_ID", record.reportConfigId)
                    put("CONFIG_HASH", record.configHash)

                    // Connection fields are written only when set, so a missing CONNECTION_ID key
                    // means the report had none.
                    if (record.connectionId != null) put("CONNECTION_ID", record.connectionId)
                    if (record.connectionStartTime != null) put("CONNECTION_START_TIME", record.connectionStartTime)

                    // Location is only written when both coordinates are known
                    record.location?.let { loc ->
                        loc.latitude?.let { lat ->
                            loc.longitude?.let { lon ->
                                if (loc.altitude != null) {
                                    put("ALTITUDE", loc.altitude)
                                }
                                put("LATITUDE", lat)
                                put("LONGITUDE", lon)
                                if (loc.accuracy != null) {
                                    put("LOC_ACCURACY", loc.accuracy)
                                }
                                if (loc.age != null) {
                                    put("LOC_AGE", loc.age)
                                }
                                // The Boolean is stored as an int, true as 1 and false as 0; a
                                // null flag leaves the key out.
                                loc.mockingEnabled?.let { isMockingEnabled ->
                                    val mockingEnabled = if (isMockingEnabled) 1 else 0
                                    put("LOC_MOCKING_ENABLED", mockingEnabled)
                                }
                                if (loc.speed != null) {
                                    put("LOC_SPEED", loc.speed)
                                }
                                if (loc.time != null) {
                                    put("LOC_TIME", loc.time)
                                }
                                if (loc.provider != null) {
                                    put("LOC_PROVIDER", loc.provider)
                                }
                                if (loc.mslAltitudeMeters != null) {
                                    put("LOC_MSL_ALTITUDE_METERS", loc.mslAltitudeMeters)
                                }
                                if (loc.mslAltitudeAccuracyMeters != null) {
                                    put("LOC_MSL_ALTITUDE_ACCURACY_METERS", loc.mslAltitudeAccuracyMeters)
                                }
                                if (loc.altitudeAccuracyMeters != null) {
                                    put("ALTITUDE_ACCURACY_METERS", loc.altitudeAccuracyMeters)
                                }
                            }
                        }
                    }

                    // These five Wi-Fi keys are always written, possibly with null values, while
                    // channel width, standard and information elements below appear only when
                    // non-null.
                    put("WF_BSSID", record.wifiBssid)
                    put("WF_SSID", record.wifiSsid)
                    put("WF_RSSI", record.wifiRssi)
                    put("WF_FREQUENCY", record.wifiFrequency)
                    put("WF_CAPABILITIES", record.wifiCapabilities)
                    if (record.wifiChannelWidth != null) put("WF_CHANNEL_WIDTH", record.wifiChannelWidth)
                    if (record.wifiStandard != null) put("WF_STANDARD", record.wifiStandard)
                    if (record.wifiInformationElements != null) put("WF_INFORMATION_ELEMENTS", record.wifiInformationElements)
                }
            }
            else -> {
                val report = item as AssistantReport
                // Each result is cast to AssistantTestResult and its payload appended in list
                // order; an empty results list still writes an empty JSON array.
                val testResults = JSONArray()
                report.results.forEach {
                    it as AssistantTestResult
                    testResults.put(it.payload)
                }
                HashMap<String, Any?>().apply {
                    put("CONNECTIVITY_ASSISTANT_RESULTS", testResults)
                    put("CONNECTIVITY_ASSISTANT_ENTITY_ID", report.entityId)
                }
            }
        }
    }

    /**
     * TextUtils.isEmpty covers both null and zero-length text, so an unset or cleared preference
     * shows the not_set string rather than a blank summary.
     */
    override fun provideSummary(preference: Preference): CharSequence? {
        val editTextPreference = preference as EditTextPreference
        return if (TextUtils.isEmpty(editTextPreference.text)) {
            editTextPreference.context.getString(R.string.not_set)
        } else {
            editTextPreference.text
        }
    }

    /**
     * Glide's HttpUriLoader accepts http and https Uris and hands fetching to the
     * GlideUrl-to-InputStream loader built by multiFactory.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> {
        return HttpUriLoader(multiFactory.build(GlideUrl::class.java, InputStream::class.java))
    }

    @Throws(IOException::class)
    override fun load() {
        // loaderLock is held for the whole method, so concurrent calls run one at a time; a later
        // caller then sees isInitialized already true and returns without repeating the work.
        synchronized(SntpClient.loaderLock) {
            synchronized(SntpClient.valueLock) {
                if (SntpClient.isInitialized) {
                    return
                }
            }

            // The offset is computed while holding only loaderLock, so valueLock is not held
            // during this call, and the two fields below are then set together under it.
            val elapsedRealtimeOffsetMs = SntpClient.`_access$400`()
            synchronized(SntpClient.valueLock) {
                SntpClient.elapsedRealtimeOffsetMs = elapsedRealtimeOffsetMs
                SntpClient.isInitialized = true
            }
        }
    }

    /**
     * This pool retains no bitmaps, so there is nothing to trim or clear.
     */
    override fun trimMemory(level: Int) {}

    override fun clearMemory() {}

    /**
     * A returned bitmap is recycled at once rather than kept, so it must not be used after being
     * handed back.
     */
    override fun put(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /**
     * Every request allocates a new bitmap; get and getDirty behave the same because nothing is
     * reused.
     */
    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * load has no cancellation check, so there is nothing to stop here.
     */
    override fun cancelLoad() {}

    /**
     * SOURCE has Glide store the original data, matching encode below, which copies the GIF's raw
     * bytes instead of re-encoding frames.
     */
    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }

    /**
     * data must be a ByteBuffer; the retriever then reads the media through the MediaDataSource
     * below instead of a file or URL.
     */
    override fun initialize(retriever: MediaMetadataRetriever, data: Any) {
        val buffer = data as ByteBuffer
        // Serves the retriever's reads straight from the buffer
        retriever.setDataSource(object : MediaDataSource() {
            override fun readAt(position: Long, bytes: ByteArray, offset: Int, size: Int): Int {
                // A read at or past the limit returns -1 to signal end of data; since position is
                // then below an Int limit, the toInt conversion below cannot truncate.
                if (position >= buffer.limit()) {
                    return -1
                }
                // Each read moves the shared buffer's position. Example: limit 100, position 90,
                // size 32 copies min(32, 10) = 10 bytes and returns 10.
                buffer.position(position.toInt())
                val count = Math.min(size, buffer.remaining())
                buffer.get(bytes, offset, count)
                return count
            }

            // The reported size equals the limit, matching the end check in readAt.
            override fun getSize(): Long = buffer.limit().toLong()

            override fun close() {}
        })
    }

    override fun encode(data: Any, file: File, options: Options): Boolean {
        // The unchecked cast assumes a Resource holding a GifDrawable; asReadOnlyBuffer gives a
        // view with its own position, so writing the file does not move the decoder's buffer.
        val drawable = (data as Resource<GifDrawable>).get()
        return try {
            val rawData = drawable.state.frameLoader.gifDecoder.rawData.asReadOnlyBuffer()
            ByteBufferUtil.toFile(rawData, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    /**
     * Pushes maxElevation and the card's compat padding and corner overlap flags into the
     * RoundRectDrawable cast from cardViewDelegate, then sets matching shadow padding. Bounds are
     * recomputed and a redraw requested only when one of the three values changed, so repeated
     * calls with the same values skip that work.
     */
    fun setMaxElevation(cardViewDelegate: a4.f, maxElevation: Float) {
        val background = cardViewDelegate.a_5 as RoundRectDrawable
        val cardView = cardViewDelegate.b_3 as CardView
        val useCompatPadding = cardView.useCompatPadding
        val preventCornerOverlap = cardView.preventCornerOverlap
        if (maxElevation != background.mPadding || background.mInsetForPadding != useCompatPadding
            || background.mInsetForRadius != preventCornerOverlap) {
            background.mPadding = maxElevation
            background.mInsetForPadding = useCompatPadding
            background.mInsetForRadius = preventCornerOverlap
            background.updateBounds(null)
            background.invalidateSelf()
        }
        // Without compat padding, shadow padding is zero on all sides. Otherwise the drawable's
        // padding and radius, read after the update above, give fractional paddings that are
        // rounded up, e.g. 3.2 becomes 4.
        if (!cardView.useCompatPadding) {
            cardViewDelegate.setShadowPadding(0, 0, 0, 0)
        } else {
            val currentBackground = cardViewDelegate.a_5 as RoundRectDrawable
            val padding = currentBackground.mPadding
            val radius = currentBackground.mRadius
            val horizontalPadding = Math.ceil(RoundRectDrawableWithShadow.calculateHorizontalPadding(padding, radius,
                cardView.preventCornerOverlap).toDouble()).toInt()
            val verticalPadding = Math.ceil(RoundRectDrawableWithShadow.calculateVerticalPadding(padding, radius,
                cardView.preventCornerOverlap).toDouble()).toInt()
            cardViewDelegate.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        }
    }

    /**
     * These overrides report no data: empty lists, and null for every count, lookup and flag,
     * whatever the position.
     */
    override fun getCellList(telephonyManager: TelephonyManager): List<Any> = emptyList()
    override fun getItems(): kotlin.collections.List<kotlin.Any?> = emptyList()
    override fun getCount(): Int? = null
    override fun getIndexAt(position: Int): Int? = null
    override fun getTextAt(position: Int): String? = null
    override fun getNameAt(position: Int): String? = null
    override fun getValueAt(position: Int): String? = null
    override fun getPriorityAt(position: Int): Int? = null
    override fun getLevelAt(position: Int): Int? = null
    override fun getSizeAt(position: Int): Int? = null
    override fun getKeyAt(position: Int): String? = null
    override fun getLabel(): String? = null
    override fun getLimit(): Int? = null
    override fun isActive(position: Int): Boolean? = null
    override fun isFlagSet(position: Int): Boolean? = null
    override fun isVisibleAt(position: Int): Boolean? = null
    override fun isReady(position: Int): Boolean? = null
    override fun isLocked(position: Int): Boolean? = null
    /**
     * Each call returns a new DummyTrackOutput, so samples written to any track are discarded;
     * endTracks and seekMap likewise ignore what they receive.
     */
    override fun track(id: Int, type: Int): TrackOutput {
        return DummyTrackOutput()
    }

    override fun endTracks() {}

    override fun seekMap(seekMap: SeekMap) {}

    companion object {
        @JvmField
        var instance: ReportMapper? = null

        @JvmStatic
        fun encode(id: Long, cues: ImmutableList<Cue>): ByteArray {
            val bundle = Bundle().apply {
                putParcelableArrayList("c", ArrayList(cues.map { it.toBundle() }))
                putLong("d", id)
            }
            return Parcel.obtain().run {
                writeBundle(bundle)
                marshall().also {
                    recycle()
                }
            }
        }

        @JvmStatic
        fun handleDeleteSurroundingText(
            connection: InputConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            if (editable == null || connection == null) {
                return false
            }
            if (beforeLength < 0 || afterLength < 0) {
                return false
            }
            val start: Int
            val end: Int
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart == -1 || selectionEnd == -1) {
                return false
            }
            if (selectionStart != selectionEnd) {
                return false
            }
            // Example: text a followed by one emoji pair at indices 1 and 2, cursor 3,
            // beforeLength 1. Index 2 is a low surrogate and sets the flag, index 1 is its high
            // half and uses up the count, so newStart is 1.
            if (inCodePoints) {
                // Walk back over code points; a surrogate pair counts as one, a broken pair gives -1
                var remainingCharsCount = Math.max(beforeLength, 0)
                var currentIndex = selectionStart
                val len = editable.length
                var newStart = -1
                if (currentIndex >= 0 && len >= currentIndex && remainingCharsCount >= 0) {
                    var lastCharWasSurrogate = false
                    while (true) {
                        if (remainingCharsCount == 0) {
                            newStart = currentIndex
                            break
                        }
                        currentIndex--
                        if (currentIndex < 0) {
                            if (!lastCharWasSurrogate) {
                                newStart = 0
                            }
                            break
                        }
                        val charAt = editable[currentIndex]
                        if (lastCharWasSurrogate) {
                            if (!Character.isHighSurrogate(charAt)) {
                                break
                            }
                            remainingCharsCount--
                            lastCharWasSurrogate = false
                        } else if (!Character.isSurrogate(charAt)) {
                            remainingCharsCount--
                        } else if (Character.isHighSurrogate(charAt)) {
                            break
                        } else {
                            lastCharWasSurrogate = true
                        }
                    }
                }

                // Walk forward the same way
                remainingCharsCount = Math.max(afterLength, 0)
                var forwardIndex = selectionEnd
                val lengthX = editable.length
                var newEnd = -1
                if (forwardIndex >= 0 && lengthX >= forwardIndex && remainingCharsCount >= 0) {
                    var lastCharWasSurrogate = false
                    while (true) {
                        if (remainingCharsCount == 0) {
                            newEnd = forwardIndex
                            break
                        }
                        // Reaching the end with count left gives newEnd equal to the length,
                        // unless a high surrogate was just passed without its low half, which
                        // leaves -1.
                        if (forwardIndex >= lengthX) {
                            if (!lastCharWasSurrogate) {
                                newEnd = lengthX
                            }
                            break
                        }
                        val charAt = editable[forwardIndex]
                        if (lastCharWasSurrogate) {
                            if (!Character.isLowSurrogate(charAt)) {
                                break
                            }
                            remainingCharsCount--
                            forwardIndex++
                            lastCharWasSurrogate = false
                        } else if (!Character.isSurrogate(charAt)) {
                            remainingCharsCount--
                            forwardIndex++
                        } else if (Character.isLowSurrogate(charAt)) {
                            break
                        } else {
                            forwardIndex++
                            lastCharWasSurrogate = true
                        }
                    }
                }

                // A broken pair on either side aborts the whole call, so nothing is deleted.
                if (newStart == -1 || newEnd == -1) {
                    return false
                }
                start = newStart
                end = newEnd
            } else {
                // In char mode the range is only clamped, e.g. cursor 2 with beforeLength 5 gives
                // start 0.
                start = Math.max(selectionStart - beforeLength, 0)
                end = Math.min(selectionEnd + afterLength, editable.length)
            }
            // Deletion happens only when the range touches a TypefaceEmojiSpan; otherwise false is
            // returned and the text is untouched.
            val spans = editable.getSpans(start, end, TypefaceEmojiSpan::class.java)
            if (spans.isNullOrEmpty()) return false
            var newStart = start
            var newEnd = end
            // The range grows to cover every overlapping span completely, so an emoji is removed
            // whole. Example: range 5..6 overlapping a span at 3..7 deletes 3..7.
            for (span in spans) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                newStart = Math.min(spanStart, newStart)
                newEnd = Math.max(spanEnd, newEnd)
            }

            // Span ends are clamped to the editable's bounds before deleting.
            val deleteStart = Math.max(newStart, 0)
            val deleteEnd = Math.min(newEnd, editable.length)

            // The delete runs inside a batch edit on the connection, so it is grouped as one edit.
            connection.beginBatchEdit()
            editable.delete(deleteStart, deleteEnd)
            connection.endBatchEdit()

            return true
        }

        @JvmField
        var sSimpleSummaryProvider: ReportMapper? = null

        @JvmStatic
        fun matchTriggers(testImpl: TestListener, triggers: List<Trigger>): Boolean {
            val name = testImpl.getName()
            for (trigger in triggers) {
                if (!trigger.matches(testImpl)) {
                    Logger2.log("TriggerChecker", "$name failed matching trigger ${trigger.javaClass.simpleName} for ${trigger.getType()}")
                    return false
                }
            }
            Logger2.log("TriggerChecker", " Can execute$name")
            return true
        }

        @JvmStatic
        fun create(loaders: ArrayList<SequenceableLoader>, loaderTrackTypes: AbstractList<List<Int>>): CompositeSequenceableLoader {
            return CompositeSequenceableLoader(loaders, loaderTrackTypes)
        }
    }
}
