/*
 * Bundles several independent roles behind four untyped fields, and the constructor that ran
 * decides which methods can work; a method from another role fails at its first cast. In the
 * content-provider role, each DatabaseDataSource method gets a URI for the DataType, builds a
 * selection string and hands an operation to executeOnProvider, which acquires a provider client,
 * runs the operation and gives the client back. In the media role, every listener callback first
 * passes through maybeUpdateEventDispatcher, which maps the child's window and period into list
 * coordinates before forwarding to the stored dispatchers. Other constructors back weighted
 * base-URL selection with expiring exclusions, a Room delete, a cycle-checking depth-first
 * ordering and a serial task chain.
 */
package com.welnevo

import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.SystemClock
import android.util.Pair
import android.util.SparseArray
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import androidx.core.util.Pools
import androidx.media3.exoplayer.dash.manifest.BaseUrl
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.work.impl.model.`WorkTagDao_Impl$1`
import androidx.work.impl.model.`WorkTagDao_Impl$2`
import com.welnevo.ProviderOperations.DeleteOperation
import com.welnevo.ProviderOperations.GetOperation
import com.welnevo.ProviderOperations.QueryOperation
import com.welnevo.ProviderOperations.TrimOperation
import com.welnevo.ProviderOperations.UpdateOperation
import com.google.android.exoplayer2.MediaSourceList
import com.google.android.exoplayer2.MediaSourceList.MediaSourceHolder
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher as DrmEventDispatcher
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.ImmutableList
import com.google.common.collect.Iterables
import com.tappx.bridge.a4
import com.tappx.bridge.c
import de.pellatec.truth.o1
import de.pellatec.truth.r0
import io.grpc.internal.ManagedChannelImpl
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

/**
 * Holds several unrelated components; each constructor decides what the four fields hold.
 */
class ContentProviderDatabaseDataSource : DatabaseDataSource, MediaSourceEventListener, DrmSessionEventListener {
    /**
     * Set by every constructor: a ContentResolver, MediaSourceHolder, RoomDatabase, Executor,
     * exclusion map, pool or plain lock-free map, depending on which constructor ran.
     */
    val resolver: Any?
    var uriProvider: Any? = null
    /**
     * Mutable because maybeUpdateEventDispatcher swaps in a new DRM dispatcher here; in other
     * roles it is the selection cache, the shared Room delete statement, or the lock that submit
     * and submitTask synchronise on.
     */
    var reportMapper: Any? = null
    /**
     * Read by executeOnProvider to choose close over release, by selectBaseUrl as its Random, and
     * by maybeUpdateEventDispatcher as the owning MediaSourceList.
     */
    var deviceCapabilities: Any? = null

    /**
     * Stores the four values exactly as given, with no type checks, so the caller alone decides
     * which role the instance can serve.
     */
    constructor(resolver: Any?, uriProvider: Any?, reportMapper: Any?, deviceCapabilities: Any?) {
        this.resolver = resolver
        this.uriProvider = uriProvider
        this.reportMapper = reportMapper
        this.deviceCapabilities = deviceCapabilities
    }

    /**
     * Content-provider role; the parameter order puts capabilities before the mapper, but each
     * value still lands in the field of the same name that later methods cast.
     */
    constructor(
            resolver: ContentResolver,
            uriProvider: UriProvider,
            deviceCapabilities: DeviceCapabilities,
            reportMapper: ReportMapper
    ) {
        this.resolver = resolver
        this.uriProvider = uriProvider
        this.deviceCapabilities = deviceCapabilities
        this.reportMapper = reportMapper
    }

    /**
     * Only resolver and uriProvider are set; reportMapper and deviceCapabilities stay null and the
     * continuation argument is not stored.
     */
    constructor(component: ServiceComponent, dependency: a4.f, continuation: TaskContinuation) {
        resolver = component
        uriProvider = dependency
    }

    /**
     * Room role: all three helper objects are built on the same database, and delete later
     * acquires and releases statements from the one held in reportMapper.
     */
    constructor(database: RoomDatabase) {
        resolver = database
        uriProvider = `WorkTagDao_Impl$1`(database, 5)
        reportMapper = `WorkTagDao_Impl$2`(database, 3)
        deviceCapabilities = `WorkTagDao_Impl$2`(database, 4)
    }

    /**
     * Variant 3 prepares base-URL selection, variant 4 fills all fields with empty maps, and any
     * other value prepares the graph role, whose uriProvider map holds the edges that dfs walks.
     */
    constructor(variant: Int) {
        when (variant) {
            3 -> {
                val random = Random()
                reportMapper = HashMap<Any?, BaseUrl?>()
                deviceCapabilities = random
                // resolver and uriProvider become the service-location and priority exclusion maps
                // read by applyExclusions; each value is an expiry time on the elapsedRealtime
                // clock.
                resolver = HashMap<Any?, Long>()
                uriProvider = HashMap<Any?, Long>()
            }
            4 -> {
                resolver = ArrayMap<Any?, Any?>()
                uriProvider = SparseArray<Any?>()
                reportMapper = LongSparseArray<Any?>()
                deviceCapabilities = ArrayMap<Any?, Any?>()
            }
            else -> {
                resolver = Pools.SimplePool<Any>(10)
                uriProvider = SimpleArrayMap<Any?, ArrayList<Any?>?>()
                reportMapper = ArrayList<Any?>()
                deviceCapabilities = HashSet<Any?>()
            }
        }
    }

    /**
     * Task-chain role: uriProvider starts as an already completed task so the first submission has
     * nothing to wait for, and the plain object in reportMapper is the lock that orders
     * submissions.
     */
    constructor(executor: Executor) {
        uriProvider = Tasks.forResult<Any?>(null)
        reportMapper = Any()
        deviceCapabilities = ThreadLocal<Any?>()
        resolver = executor
        executor.execute(c.a(this, 9))
    }

    /**
     * Media role: both dispatchers start as the list's own and are replaced per event by
     * maybeUpdateEventDispatcher; the holder in resolver supplies the active period ids and the
     * window offset used for that mapping.
     */
    constructor(mediaSourceList: MediaSourceList, mediaSourceHolder: MediaSourceHolder) {
        deviceCapabilities = mediaSourceList
        uriProvider = mediaSourceList.mediaSourceEventDispatcher
        reportMapper = mediaSourceList.drmEventDispatcher
        resolver = mediaSourceHolder
    }

    /**
     * Channel role: reportMapper stays null here.
     */
    constructor(channel: ManagedChannelImpl) {
        deviceCapabilities = channel
        resolver = Any()
        uriProvider = HashSet<Any?>()
    }

    /**
     * Joins the fields with " = ?" placeholders; repeated fields are joined with OR, differing ones with AND.
     */
    fun buildWhereClause(fields: List<String>, values: List<String>): String? {
        // queryTaskNames relies on this null by passing two empty lists; values is only tested for
        // emptiness, and its size is not compared with the size of fields.
        if (fields.isEmpty() || values.isEmpty()) {
            return null
        }
        // The mode depends on whether all fields are equal: ["a","a"] gives "a = ? OR a = ?",
        // ["a","b"] gives "a = ? AND b = ?", and a single field gives "a = ?" with no joiner.
        val useAnd = fields.any { it != fields.first() }
        val builder = StringBuilder()
        fields.forEachIndexed { index, field ->
            builder.append("$field = ?")
            if (index < fields.size - 1) {
                if (useAnd) {
                    builder.append(" AND ")
                } else {
                    builder.append(" OR ")
                }
            }
        }
        return builder.toString()
    }

    /**
     * Runs a one-column DISTINCT query and returns nothing; results reach the caller only through
     * whatever resultCollector fills.
     */
    fun queryDistinct(
            dataType: DataType,
            selectValue: String,
            fields: List<String>,
            values: List<String>,
            resultCollector: Function1<*, *>
    ) {
        val uri = (uriProvider as UriProvider).getUri(dataType)

        val projection = listOf("DISTINCT $selectValue").toTypedArray()
        val whereClause = buildWhereClause(fields, values)
        // Each value binds one "?" in the order the fields were joined, so values must line up
        // with fields by position.
        val selectionArgs = values.toTypedArray()

        val operation = QueryOperation(
                uri,
                projection,
                whereClause,
                selectionArgs,
                resultCollector
        )

        (resolver as ContentResolver).executeOnProvider(uri, operation)
    }

    /**
     * ItemQueryOperation receives this data source, the DataType and the list to fill; when
     * executeOnProvider catches a failure, the caller gets the list as it stood, possibly empty.
     */
    override fun query(
            dataType: DataType,
            fields: List<String>,
            values: List<String>
    ): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        val uri = (uriProvider as UriProvider).getUri(dataType)
        val whereClause = buildWhereClause(fields, values)
        val selectionArgs = values.toTypedArray()

        val operation = ItemQueryOperation(
                uri,
                whereClause,
                selectionArgs,
                this,
                dataType,
                list
        )
        (resolver as ContentResolver).executeOnProvider(uri, operation)

        return list
    }

    override fun deleteAll(dataType: DataType): Int {
        val uri = (uriProvider as UriProvider).getUri(dataType)
        Logger2.log("ContentProviderDatabaseDataSource", "Delete all items uri: $uri")

        val operation = r0.r(uri, 15)
        val deletedRows = (resolver as ContentResolver).executeOnProvider(uri, operation) as Int?
        Logger2.log(
                "ContentProviderDatabaseDataSource",
                "Delete all items from ${dataType.tableName()}. deleted rows: $deletedRows"
        )

        // A null result, including one produced by a caught exception in executeOnProvider, is
        // reported as 0, so a failed delete and an empty table look the same to callers.
        return deletedRows ?: 0
    }

    /**
     * The expiration is passed unchanged to TrimOperation, and a null result or a caught failure
     * again yields 0 rows.
     */
    override fun trim(dataType: DataType, expiration: Long): Int {
        val uri = (uriProvider as UriProvider).getUri(dataType)
        val operation = TrimOperation(uri, expiration)

        val trimmedRows = (resolver as ContentResolver).executeOnProvider(uri, operation) as Int?
        Logger2.log(
                "ContentProviderDatabaseDataSource",
                "Trim database, trimmed items by column name: time_in_millis from ${dataType.tableName()}. trimmed rows: $trimmedRows"
        )

        return trimmedRows ?: 0
    }

    /**
     * The operation's result is discarded, so a failed insert is visible only through the log
     * entry written by executeOnProvider.
     */
    override fun insert(dataType: DataType, contentValues: ContentValues) {
        val uri = (uriProvider as UriProvider).getUri(dataType)
        val operation = o1.b(12, uri, contentValues)

        (resolver as ContentResolver).executeOnProvider(uri, operation)
    }

    /**
     * The id becomes the only selection argument; the result is read as a Long, and null or a
     * caught failure gives 0.
     */
    override fun updateById(dataType: DataType, contentValues: ContentValues, id: Long): Long {
        val uri = (uriProvider as UriProvider).getUri(dataType)
        val selectionArgs = arrayOf(id.toString())
        val operation = UpdateOperation(uri, contentValues, selectionArgs, 0)

        return (resolver as ContentResolver).executeOnProvider(uri, operation) as Long? ?: 0L
    }

    /**
     * ColumnCollector appends each distinct task_id into the same list that is returned, and the
     * rows are filtered by the given fields and values.
     */
    override fun queryTaskIds(
            dataType: DataType,
            fields: List<String>,
            values: List<String>
    ): ArrayList<String> {
        val list = ArrayList<String>()
        queryDistinct(dataType, "task_id", fields, values, ColumnCollector(dataType, list, 2))

        return list
    }

    override fun deleteByIds(dataType: DataType, values: List<String>): Int {
        // Returning early matters: buildInClause reads values[0] and would throw on an empty list.
        if (values.isEmpty()) return 0

        val uri = (uriProvider as UriProvider).getUri(dataType)

        // The ids are written into the SQL text rather than bound as arguments, e.g. ["1","o'k"]
        // gives "id IN ('1', 'o''k')".
        val whereClause = buildInClause("id", values)
        val operation = DeleteOperation(uri, whereClause, 0)

        val deletedRows = (resolver as ContentResolver).executeOnProvider(uri, operation) as Int?
        Logger2.log(
                "ContentProviderDatabaseDataSource",
                "Delete items by id from ${dataType.tableName()} deleted rows: $deletedRows"
        )

        return deletedRows ?: 0
    }

    override fun deleteByColumn(
            dataType: DataType,
            selectColumn: String,
            list: List<String>
    ): Int {
        // Same empty-list guard as deleteByIds; the column name is written into the clause
        // verbatim, and only the values are quoted.
        if (list.isEmpty()) return 0

        val uri = (uriProvider as UriProvider).getUri(dataType)

        val whereClause = buildInClause(selectColumn, list)
        val operation = DeleteOperation(uri, whereClause, 1)

        val deletedRows = (resolver as ContentResolver).executeOnProvider(uri, operation) as Int?
        Logger2.log(
                "ContentProviderDatabaseDataSource",
                "Delete items by column name: $selectColumn from ${dataType.tableName()}. deleted rows: $deletedRows"
        )

        return deletedRows ?: 0
    }

    /**
     * GetOperation stores the row it finds in data.element; if it stores nothing or the provider
     * call fails, null is returned.
     */
    override fun getById(dataType: DataType, id: Long): Any? {
        val uri = (uriProvider as UriProvider).getUri(dataType)

        val data = Ref.ObjectRef<Any?>()
        val operation = GetOperation(uri, id, data, dataType)
        (resolver as ContentResolver).executeOnProvider(uri, operation)

        return data.element
    }

    /**
     * Empty field and value lists make buildWhereClause return null, so every distinct task_name
     * in the table is collected.
     */
    override fun queryTaskNames(dataType: DataType): ArrayList<String> {
        val list = ArrayList<String>()
        queryDistinct(dataType, "task_name", emptyList(), emptyList(), ColumnCollector(dataType, list, 3))

        return list
    }

    /**
     * Declared inside the class so it can read deviceCapabilities; every provider call in the
     * class goes through here.
     */
    fun ContentResolver.executeOnProvider(
            uri: Uri,
            operation: (ContentProviderClient?) -> Any?
    ): Any? {
        var contentProviderClient: ContentProviderClient? = null
        return try {
            // acquireContentProviderClient returns null when no provider matches the URI, and the
            // operation then receives that null client.
            contentProviderClient = acquireContentProviderClient(uri)
            val result = operation(contentProviderClient)
            // On low-power devices the client is closed, otherwise it is released; either way it
            // is given back once the operation returns.
            if ((deviceCapabilities as DeviceCapabilities).isLowPower()) {
                contentProviderClient?.close()
            } else {
                contentProviderClient?.release()
            }
            // Once the client has been given back, the reference is cleared, so the catch path
            // cannot release it a second time.
            contentProviderClient = null
            result
        } catch (e: Exception) {
            // Any exception from acquiring, running or closing is logged and turned into null,
            // which callers map to 0, null or the list as filled so far.
            Logger2.log("ContentProviderDatabaseDataSource", e)
            contentProviderClient?.release()
            null
        }
    }

    /**
     * Like every callback below, this one forwards only when maybeUpdateEventDispatcher returns
     * true, so events for periods the holder no longer tracks are dropped.
     */
    override fun onDownstreamFormatChanged(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            mediaLoadData: MediaLoadData
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (uriProvider as EventDispatcher).downstreamFormatChanged(mediaLoadData)
        }
    }

    /**
     * DRM callbacks go to the dispatcher in reportMapper, and media-source callbacks go to the one
     * in uriProvider; both were refreshed for this window and period just before.
     */
    override fun onDrmKeysLoaded(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (reportMapper as DrmEventDispatcher).drmKeysLoaded()
        }
    }

    override fun onDrmKeysRemoved(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (reportMapper as DrmEventDispatcher).drmKeysRemoved()
        }
    }

    override fun onDrmKeysRestored(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (reportMapper as DrmEventDispatcher).drmKeysRestored()
        }
    }

    override fun onDrmSessionAcquired(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (reportMapper as DrmEventDispatcher).drmSessionAcquired()
        }
    }

    override fun onDrmSessionManagerError(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            error: Exception
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (reportMapper as DrmEventDispatcher).drmSessionManagerError(error)
        }
    }

    override fun onDrmSessionReleased(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (reportMapper as DrmEventDispatcher).drmSessionReleased()
        }
    }

    /**
     * The load callbacks pass loadEventInfo and mediaLoadData through untouched; only the
     * dispatcher's window and period change.
     */
    override fun onLoadCanceled(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (uriProvider as EventDispatcher).loadCanceled(loadEventInfo, mediaLoadData)
        }
    }

    override fun onLoadCompleted(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (uriProvider as EventDispatcher).loadCompleted(loadEventInfo, mediaLoadData)
        }
    }

    override fun onLoadError(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (uriProvider as EventDispatcher).loadError(loadEventInfo, mediaLoadData, error, wasCanceled)
        }
    }

    override fun onLoadStarted(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (uriProvider as EventDispatcher).loadStarted(loadEventInfo, mediaLoadData)
        }
    }

    override fun onUpstreamDiscarded(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            mediaLoadData: MediaLoadData
    ) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            (uriProvider as EventDispatcher).upstreamDiscarded(mediaLoadData)
        }
    }

    /**
     * Returns false only when a non-null child period id matches none of the holder's active
     * period ids; otherwise it refreshes both dispatchers as needed and returns true.
     */
    fun maybeUpdateEventDispatcher(
            childWindowIndex: Int,
            childMediaPeriodId: MediaSource.MediaPeriodId?
    ): Boolean {
        val mediaSourceHolder = resolver as MediaSourceHolder
        var mediaPeriodId: MediaSource.MediaPeriodId? = null
        // A null child period id skips the lookup and leaves mediaPeriodId null, so window-level
        // events still pass through.
        if (childMediaPeriodId != null) {
            var i = 0
            while (true) {
                if (i >= mediaSourceHolder.activeMediaPeriodIds.size) {
                    break
                }
                val activeMediaPeriodId = mediaSourceHolder.activeMediaPeriodIds[i]
                // The match is by windowSequenceNumber only, and the period uid is then paired
                // with the holder uid, so equal child uids from holders with different uids stay
                // distinct.
                if (activeMediaPeriodId.windowSequenceNumber == childMediaPeriodId.windowSequenceNumber) {
                    val uid: Any =
                            Pair.create(mediaSourceHolder.uid, childMediaPeriodId.periodUid)
                    mediaPeriodId = childMediaPeriodId.copyWithPeriodUid(uid)
                    break
                }
                i++
            }
            if (mediaPeriodId == null) {
                return false
            }
        }

        // Example: child window 2 in a holder whose firstWindowIndexInChild is 5 becomes window 7
        // in the list.
        val windowIndex = childWindowIndex + mediaSourceHolder.firstWindowIndexInChild
        val mediaSourceEventDispatcher = uriProvider as EventDispatcher
        val mediaSourceList = deviceCapabilities as MediaSourceList
        // withParameters is called only when the window or period differs from the cached
        // dispatcher, so repeated events for the same period reuse it.
        if (mediaSourceEventDispatcher.windowIndex != windowIndex || !Util.areEqual(
                        mediaSourceEventDispatcher.mediaPeriodId,
                        mediaPeriodId
                )
        ) {
            // Built from the list's dispatcher rather than the cached one, with a media time
            // offset of 0.
            uriProvider =
                    mediaSourceList.mediaSourceEventDispatcher.withParameters(
                            windowIndex,
                            mediaPeriodId,
                            0
                    )
        }
        val drmEventDispatcher = reportMapper as DrmEventDispatcher
        if (drmEventDispatcher.windowIndex != windowIndex || !Util.areEqual(
                        drmEventDispatcher.mediaPeriodId,
                        mediaPeriodId
                )
        ) {
            reportMapper =
                    mediaSourceList.drmEventDispatcher.withParameters(windowIndex, mediaPeriodId)
        }
        return true
    }

    /**
     * Keeps the base URLs whose service location and priority are both absent from the exclusion
     * maps, in their original order, after expired exclusions have been pruned.
     */
    @Suppress("UNCHECKED_CAST")
    fun applyExclusions(items: ImmutableList<*>): ArrayList<BaseUrl> {
        // Expiry times must have been stored on this same elapsedRealtime clock for the comparison
        // in removeExpiredExclusions to hold.
        val currentTime = SystemClock.elapsedRealtime()
        val serviceLocationExclusionCache = resolver as HashMap<Any?, Long>
        removeExpiredExclusions(currentTime, serviceLocationExclusionCache)
        val priorityExclusionCache = uriProvider as HashMap<Any?, Long>
        removeExpiredExclusions(currentTime, priorityExclusionCache)
        val includedBaseUrls = ArrayList<BaseUrl>()

        for (index in 0 until items.size) {
            val baseUrl = items[index] as BaseUrl
            if (!serviceLocationExclusionCache.containsKey(baseUrl.serviceLocation) && !priorityExclusionCache.containsKey(
                            baseUrl.priority
                    )
            ) {
                includedBaseUrls.add(baseUrl)
            }
        }
        return includedBaseUrls
    }

    /**
     * Picks one of the highest-priority base URLs, weighted at random; the choice is cached per group.
     */
    @Suppress("UNCHECKED_CAST")
    fun selectBaseUrl(items: ImmutableList<*>): BaseUrl? {
        val candidates = applyExclusions(items)
        // With zero candidates it returns null, and with one it returns that candidate, without
        // drawing or caching.
        if (candidates.size < 2) {
            return Iterables.getFirst(candidates, null)
        }
        // The sort is ascending, so the group is the run with the smallest priority number;
        // priorities [2,1,1] sort to [1,1,2], and the group is the two entries with priority 1.
        Collections.sort(candidates) { first, second -> Integer.compare(first.priority, second.priority) }
        val priorityGroup = ArrayList<Pair<String, Int>>()
        var index = 0
        val priority = candidates[0].priority
        var position = 0
        // Gathers (serviceLocation, weight) pairs for the leading equal-priority run; a run of
        // exactly one returns that URL at once, uncached.
        while (position < candidates.size) {
            val baseUrl = candidates[position]
            if (priority == baseUrl.priority) {
                priorityGroup.add(Pair(baseUrl.serviceLocation, baseUrl.weight))
                position++
                continue
            }
            if (priorityGroup.size == 1) {
                return candidates[0]
            }
            break
        }
        val selectionCache = reportMapper as HashMap<Any?, BaseUrl?>
        // The list of pairs is the cache key, so the same locations with the same weights in the
        // same order reuse the earlier pick instead of drawing again.
        var selected: BaseUrl? = selectionCache[priorityGroup]
        if (selected == null) {
            val group = candidates.subList(0, priorityGroup.size)
            var totalWeight = 0
            for (i in 0 until group.size) {
                totalWeight += group[i].weight
            }
            // totalWeight must be positive or nextInt throws; with weights 3 and 1 the total is 4,
            // a draw of 0 to 2 picks the first URL, and a draw of 3 picks the second.
            val randomWeight = (deviceCapabilities as Random).nextInt(totalWeight)
            var cumulativeWeight = 0
            while (true) {
                // Falls back to the last URL of the group if the running sum never exceeds the
                // draw.
                if (index >= group.size) {
                    selected = Iterables.getLast(group)
                    break
                }
                val candidate = group[index]
                selected = candidate
                cumulativeWeight += candidate.weight
                if (randomWeight < cumulativeWeight) {
                    break
                }
                index++
            }
            selectionCache[priorityGroup] = selected
            return selected
        }
        return selected
    }

    /**
     * Binds the id, or SQL NULL when it is null, to the first parameter of the shared statement;
     * the statement is released in finally whether the update succeeds or throws.
     */
    fun delete(id: String?) {
        val roomDatabase = resolver as RoomDatabase
        roomDatabase.assertNotSuspendingTransaction()
        val deleteStatement: SharedSQLiteStatement = reportMapper as `WorkTagDao_Impl$2`
        val statement: SupportSQLiteStatement = deleteStatement.acquire()
        if (id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, id)
        }
        // setTransactionSuccessful runs only after the update returns, so an exception leaves the
        // transaction unmarked when endTransaction runs.
        roomDatabase.beginTransaction()
        try {
            statement.executeUpdateDelete()
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
            deleteStatement.release(statement)
        }
    }

    /**
     * Post-order walk over the edges map: each node is appended after all its dependencies, e.g.
     * edges a→b and b→c give reverseList [c, b, a]. visitedSet holds only the current path, and
     * meeting a node already on it means a cycle.
     */
    @Suppress("UNCHECKED_CAST")
    fun dfs(toFind: Any?, reverseList: ArrayList<Any?>, visitedSet: HashSet<Any?>) {
        // Nodes already placed are skipped, so a shared dependency appears only once in
        // reverseList.
        if (reverseList.contains(toFind)) {
            return
        }
        if (visitedSet.contains(toFind)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visitedSet.add(toFind)
        val nodeEdges = (uriProvider as SimpleArrayMap<Any?, ArrayList<Any?>?>).getOrDefault(toFind, null)
        if (nodeEdges != null) {
            val size = nodeEdges.size
            for (i in 0 until size) {
                dfs(nodeEdges[i], reverseList, visitedSet)
            }
        }
        // Removing the node once its subtree is done keeps visitedSet to the current path, so a
        // node reached by a second route is not taken for a cycle.
        visitedSet.remove(toFind)
        reverseList.add(toFind)
    }

    /**
     * Each callable is chained after the current tail, so submissions run one at a time, in the
     * order they were submitted, on the executor; the lock stops two callers from chaining onto
     * the same tail.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> submit(callable: Callable<T>): Task<T> {
        synchronized(reportMapper!!) {
            val task = (uriProvider as Task<Any?>).continueWith(resolver as Executor) { callable.call() }
            // The new tail is a continuation of task, so the next submission waits until this task
            // has finished.
            uriProvider = task.continueWith(resolver as Executor, TaskContinuation(22))
            return task
        }
    }

    /**
     * Works like submit, but continueWithTask waits for the Task the callable returns, so the
     * chain advances only after that inner task completes.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> submitTask(callable: Callable<Task<T>>): Task<T> {
        synchronized(reportMapper!!) {
            val task = (uriProvider as Task<Any?>).continueWithTask(resolver as Executor) { callable.call() }
            uriProvider = task.continueWith(resolver as Executor, TaskContinuation(22))
            return task
        }
    }

    companion object {
        @JvmStatic
        fun buildInClause(selectValue: String, values: List<*>): String {
            return if (values[0] is String) {
                values.joinToString(prefix = "$selectValue IN (", postfix = ")") {
                    "'" + it.toString().replace("'", "''") + "'"
                }
            } else {
                values.joinToString(prefix = "$selectValue IN (", postfix = ")")
            }
        }

        @JvmStatic
        fun removeExpiredExclusions(now: Long, exclusions: HashMap<Any?, Long>) {
            val expiredKeys = ArrayList<Any?>()
            for (entry in exclusions.entries) {
                if (entry.value <= now) {
                    expiredKeys.add(entry.key)
                }
            }
            for (i in 0 until expiredKeys.size) {
                exclusions.remove(expiredKeys[i])
            }
        }
    }
}
