/*
 * Keeps favorites and recents for radios and podcasts as rows of one greenDAO table. Each row
 * holds the item id, a media code in Type and a list code in Subtype, mapped from the enums
 * through toDB and back through parseMediaType. Writes go through create, delete, deleteAll and
 * changeFavoritesAndSync, and each of these sends the USER_SELECTED_UPDATE event once it has
 * written. Podcasts are also copied into their own base table; deleteFromBaseTable removes a
 * podcast only after no row of the same id and media code remains. Reads pass through getAll or
 * getFirstRecent, which build UserSelectedEntity objects and drop rows whose item can't be loaded.
 */
package com.garlano.mytuner.dataprovider.db.objects.userdata

import android.content.Context

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntity
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity.MediaType
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity.UserType
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers
import com.garlano.mytuner.dataprovider.helpers.EventsHelper

@Suppress("ConvertObjectToDataObject")
object UserSelectedEntityQueries {
    /**
     * Integer codes written to the Type (media) and Subtype (list) columns. Changing them breaks
     * rows already stored, because parseMediaType throws on any Type code other than these two.
     */
    const val DB_TYPE_RADIO = 0
    private const val DB_TYPE_PODCAST = 1
    private const val DB_SUBTYPE_FAVORITE = 0
    private const val DB_SUBTYPE_RECENT = 1

    /**
     * True when any row has this id and media code, whatever its list. deleteFromBaseTable uses
     * this to tell whether a podcast is still referenced from either list.
     */
    private fun DaoSession.exists(id: Long, type: Int): Boolean {
        val query = gdaoUserSelectedEntityDao.queryBuilder()
            .where(
                GDAOUserSelectedEntityDao.Properties.Id.eq(id),
                GDAOUserSelectedEntityDao.Properties.Type.eq(type)
            )

        return query.count() > 0
    }

    /**
     * Unlike the two-argument overload, this one matches the list as well, so it checks membership
     * of one list only.
     */
    private fun DaoSession.exists(id: Long, mediaType: UserSelectedEntity.MediaType, userType: UserSelectedEntity.UserType): Boolean {
        val intType = mediaType.toDB()
        val intSubtype = userType.toDB()
        val query = gdaoUserSelectedEntityDao.queryBuilder()
            .where(
                GDAOUserSelectedEntityDao.Properties.Id.eq(id),
                GDAOUserSelectedEntityDao.Properties.Type.eq(intType),
                GDAOUserSelectedEntityDao.Properties.Subtype.eq(intSubtype)
            )

        return query.count() > 0
    }

    /**
     * Only podcasts are copied to a base table. Radios fall through the when untouched and are
     * later read through Radio.get.
     */
    private fun addToBaseTable(session: DaoSession, selectable: UserSelectable) {
        when (selectable) {
            is Podcast -> Podcast.insertOrReplace(session, selectable)
        }
    }

    private fun MediaType.toDB(): Int {
        return when (this) {
            MediaType.RADIO -> DB_TYPE_RADIO
            MediaType.PODCAST -> DB_TYPE_PODCAST
        }
    }

    private fun UserType.toDB(): Int {
        return when (this) {
            UserType.FAVORITE -> DB_SUBTYPE_FAVORITE
            UserType.RECENT -> DB_SUBTYPE_RECENT
        }
    }

    /**
     * Upserts the row, then writes a podcast to its base table and sends the update event. A
     * timestamp of 0 is replaced by the current time in seconds, and order is stored unchanged in
     * n_ord.
     */
    private fun create(context: Context, session: DaoSession, userSelectedEntity: UserSelectable, userType: UserType, timestamp: Long, order: Int) {
        val gDaoEntity = GDAOUserSelectedEntity().apply {
            this.id = userSelectedEntity.objectId
            this.type = userSelectedEntity.selectedEntityType.toDB()
            this.subtype = userType.toDB()

            this.timestamp = if (timestamp != 0L) timestamp else DateTimeHelpers.getCurrentTimeInSeconds()
            n_ord = order
        }

        session.insertOrReplace(gDaoEntity)
        addToBaseTable(session, userSelectedEntity)

        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    /**
     * Removes the row matching id, media type and list, then removes a podcast from its base table
     * only if no other row still names it. For example, removing a podcast from favorites keeps
     * the podcast while it is still a recent.
     */
    private fun delete(context: Context, session: DaoSession, id: Long, mediaType: UserSelectedEntity.MediaType, userType: UserSelectedEntity.UserType) {
        val intType = mediaType.toDB()
        val intSubtype = userType.toDB()
        val queryBuilder = session.gdaoUserSelectedEntityDao.queryBuilder()
            .where(
                GDAOUserSelectedEntityDao.Properties.Id.eq(id),
                GDAOUserSelectedEntityDao.Properties.Type.eq(intType),
                GDAOUserSelectedEntityDao.Properties.Subtype.eq(intSubtype)
            )

        // deleteFromBaseTable has to run after this delete. Otherwise the row being removed would
        // still be counted by exists, and the podcast would never be cleared.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()

        deleteFromBaseTable(session, id, intType)

        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    /**
     * Clears one list for every media type. Rows are read before the bulk delete so that their ids
     * and media codes are still known for the base-table cleanup afterwards.
     */
    private fun deleteAll(context: Context, session: DaoSession, userType: UserSelectedEntity.UserType) {
        val intType = userType.toDB()

        val queryBuilderRetrieve = session.gdaoUserSelectedEntityDao.queryBuilder()
            .where(GDAOUserSelectedEntityDao.Properties.Subtype.eq(intType))
        val result = queryBuilderRetrieve.list()

        val queryBuilder = session.gdaoUserSelectedEntityDao.queryBuilder()
            .where(GDAOUserSelectedEntityDao.Properties.Subtype.eq(intType))

        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()

        // Clear podcasts
        result.forEach {
            // Because this runs after the delete, a podcast is removed only when the other list
            // does not also hold it.
            deleteFromBaseTable(session, it.id, it.type)
        }

        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    /**
     * Removes the favorite rows of one media code whose ids are in userSelectedIds, with the same
     * read-then-delete order as deleteAll. It sends no event of its own and leaves that to
     * changeFavoritesAndSync.
     */
    private fun deleteFavorites(session: DaoSession, userSelectedIds: List<Long>, intType: Int) {
        val queryBuilderRetrieve = session.gdaoUserSelectedEntityDao.queryBuilder()
            .where(
                GDAOUserSelectedEntityDao.Properties.Subtype.eq(DB_SUBTYPE_FAVORITE),
                GDAOUserSelectedEntityDao.Properties.Type.eq(intType),
                GDAOUserSelectedEntityDao.Properties.Id.`in`(*userSelectedIds.toTypedArray())
            )
        val result = queryBuilderRetrieve.list()

        val queryBuilder = session.gdaoUserSelectedEntityDao.queryBuilder()
            .where(
                GDAOUserSelectedEntityDao.Properties.Subtype.eq(DB_SUBTYPE_FAVORITE),
                GDAOUserSelectedEntityDao.Properties.Type.eq(intType),
                GDAOUserSelectedEntityDao.Properties.Id.`in`(*userSelectedIds.toTypedArray())
            )

        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()

        // Clear podcasts
        result.forEach {
            deleteFromBaseTable(session, it.id, it.type)
        }
    }

    /**
     * Only the podcast code has a base-table delete. Any other code, or a podcast still named by
     * some row, is left as it is.
     */
    private fun deleteFromBaseTable(session: DaoSession, id: Long, type: Int) {
        // Delete from base table
        val exists = session.exists(id, type)
        if (!exists) {
            when (type) {
                DB_TYPE_PODCAST -> Podcast.delete(session, id)
            }
        }
    }

    /**
     * Trims at most one row per call. If the list holds more than maxAllowedItems of this media
     * type, the last row in getAll order is deleted. With 9 allowed, 10 present drops one row, and
     * 12 present still drops only one.
     */
    private fun deleteOlder(context: Context, session: DaoSession, mediaType: UserSelectedEntity.MediaType, userType: UserSelectedEntity.UserType, maxAllowedItems: Int) {
        val allVisible = getAll(session, userType, listOf(mediaType))

        if (allVisible.size > maxAllowedItems) {
            val oldest = allVisible.last()
            delete(context, session, oldest.selectable.objectId, mediaType, userType)
        }
    }

    /**
     * Reads one list, limited to the given media types, and converts each row. Rows whose item
     * can't be loaded are skipped, so the result can be shorter than the number of rows matched.
     */
    private fun getAll(session: DaoSession, userType: UserSelectedEntity.UserType, allowedMediaTypes: List<MediaType>): List<UserSelectedEntity> {
        val subtype = userType.toDB()
        val typesCondition = allowedMediaTypes.map { it.toDB() }.toTypedArray()

        val queryBuilder = session.gdaoUserSelectedEntityDao.queryBuilder()
            .where(GDAOUserSelectedEntityDao.Properties.Subtype.eq(subtype))
            .where(GDAOUserSelectedEntityDao.Properties.Type.`in`(*typesCondition))

        // The order of elements depends the user type, as only favorites are reordered
        if (subtype == DB_SUBTYPE_FAVORITE) {
            // Favorites sort by n_ord descending first, so the highest order comes first; the
            // timestamp below only breaks ties.
            queryBuilder.orderDesc(GDAOUserSelectedEntityDao.Properties.N_ord)
        }

        // Recents sort by timestamp alone, newest first. deleteOlder relies on this when it treats
        // the last row as the oldest.
        queryBuilder.orderDesc(GDAOUserSelectedEntityDao.Properties.Timestamp)

        val queryResult = queryBuilder.list()

        return queryResult.mapNotNull { toDomain(it, session, userType) }
    }

    /**
     * Defaults to every MediaType value, so both radios and podcasts are returned unless narrowed.
     */
    fun getAllFavorites(session: DaoSession, allowedMediaTypes: List<MediaType> = MediaType.values().toList()): List<UserSelectedEntity> {
        return getAll(session, UserSelectedEntity.UserType.FAVORITE, allowedMediaTypes)
    }

    fun getAllRecent(session: DaoSession, allowedMediaTypes: List<MediaType> = MediaType.values().toList()): List<UserSelectedEntity> {
        return getAll(session, UserSelectedEntity.UserType.RECENT, allowedMediaTypes)
    }

    /**
     * Returns the highest n_ord across favorites of all media types, or 0 when there are none or
     * the top row has a null order. createFavoriteAndSync adds 1 to this, so the first favorite
     * gets order 1.
     */
    private fun getFavoritesMaxOrder(session: DaoSession): Int {
        val queryBuilder = session.gdaoUserSelectedEntityDao.queryBuilder()
            .where(GDAOUserSelectedEntityDao.Properties.Subtype.eq(DB_SUBTYPE_FAVORITE))
            .orderDesc(GDAOUserSelectedEntityDao.Properties.N_ord)
            .limit(1)

        val queryResult = queryBuilder.list()

        if (queryResult.isEmpty()) {
            return 0
        }
        val result = queryResult.first()

        return result.n_ord ?: 0
    }

    /**
     * Returns the newest recent among the given types, or null when there is none or its item
     * can't be loaded. limit(1) holds unique() to a single row.
     */
    fun getFirstRecent(session: DaoSession, allowedMediaTypes: List<MediaType> = MediaType.values().toList()): UserSelectedEntity? {
        val typesCondition = allowedMediaTypes.map { it.toDB() }.toTypedArray()

        val queryBuilder = session.gdaoUserSelectedEntityDao.queryBuilder()
            .where(GDAOUserSelectedEntityDao.Properties.Subtype.eq(DB_SUBTYPE_RECENT))
            .where(GDAOUserSelectedEntityDao.Properties.Type.`in`(*typesCondition))
            .orderDesc(GDAOUserSelectedEntityDao.Properties.Timestamp)
            .limit(1)

        val queryResult = queryBuilder.unique()

        return if (queryResult != null) {
            toDomain(queryResult, session, UserSelectedEntity.UserType.RECENT)
        }
        else {
            null
        }
    }

    /**
     * Maps a stored Type code back to MediaType. An unknown code throws, which fails the whole
     * read that reached that row.
     */
    private fun parseMediaType(intType: Int): MediaType {
        return when(intType) {
            DB_TYPE_RADIO -> MediaType.RADIO
            DB_TYPE_PODCAST -> MediaType.PODCAST
            else -> throw RuntimeException("Unsupported media type! (not radio nor podcast)")
        }
    }

    private fun readMediaItem(session: DaoSession, id: Long, mediaType: UserSelectedEntity.MediaType): UserSelectable? {
        return when (mediaType) {
            MediaType.RADIO -> Radio.get(session, id)
            MediaType.PODCAST -> Podcast.get(session, id)
        }
    }

    /**
     * userType comes from the caller, not from the row's Subtype, so callers pass the list they
     * queried. A null n_ord becomes 0.
     */
    private fun toDomain(gDaoUserSelectedEntity: GDAOUserSelectedEntity, session: DaoSession, userType: UserSelectedEntity.UserType): UserSelectedEntity? {
        val mediaType = parseMediaType(gDaoUserSelectedEntity.type)
        val mediaItem = readMediaItem(session, gDaoUserSelectedEntity.id, mediaType)
            ?: return null

        return UserSelectedEntity(
            selectable = mediaItem,
            timestamp = gDaoUserSelectedEntity.timestamp,
            order = gDaoUserSelectedEntity.n_ord ?: 0,
            userType = userType
        )
    }

    /**
     * Applies a batch in one transaction. Deletions are grouped by media code, so two podcasts and
     * one radio give two deleteFavorites calls. Each toAdd item is then upserted as a favorite
     * with its own timestamp and order, and its userType is ignored. The event is sent once, after
     * the transaction.
     */
    fun changeFavoritesAndSync(context: Context, session: DaoSession, toDelete: List<UserSelectable>, toAdd: List<UserSelectedEntity>) {
        val finalUserType = UserSelectedEntity.UserType.FAVORITE
        val subtype = finalUserType.toDB()

        session.runInTx {
            // Delete outdated data
            toDelete.groupBy({ it.selectedEntityType.toDB() }, { it.objectId })
                .forEach { (intType, ids) -> deleteFavorites(session, ids, intType) }

            // Insert new data
            toAdd.forEach { item ->
                val gDaoEntity = GDAOUserSelectedEntity().apply {
                    this.id = item.selectable.objectId
                    this.type = item.selectable.selectedEntityType.toDB()
                    this.subtype = subtype

                    this.timestamp = item.timestamp
                    this.n_ord = item.order
                }

                session.gdaoUserSelectedEntityDao.insertOrReplace(gDaoEntity)
            }
        }

        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    /**
     * Puts the new favorite one above the current maximum order, so it sorts first in getAll. For
     * example, a maximum of 4 gives 5.
     */
    fun createFavoriteAndSync(context: Context, session: DaoSession, userSelectedEntity: UserSelectable) {
        val timestamp = DateTimeHelpers.getCurrentTimeInSeconds()
        val order = getFavoritesMaxOrder(session) + 1
        create(context, session, userSelectedEntity, UserSelectedEntity.UserType.FAVORITE, timestamp, order)
    }

    fun createRecentAndSync(context: Context, session: DaoSession, userSelectedEntity: UserSelectable) {
        // Stores order 0 because recents are sorted by timestamp only.
        create(context, session, userSelectedEntity, UserSelectedEntity.UserType.RECENT, DateTimeHelpers.getCurrentTimeInSeconds(), 0)

        // Drop the oldest entry once there are more than 9 recents of this media type
        deleteOlder(context, session, userSelectedEntity.selectedEntityType, UserSelectedEntity.UserType.RECENT, 9)
    }

    fun deleteAllFavorites(context: Context, session: DaoSession) {
        deleteAll(context, session, UserSelectedEntity.UserType.FAVORITE)
    }

    fun deleteAllRecent(context: Context, session: DaoSession) {
        deleteAll(context, session, UserSelectedEntity.UserType.RECENT)
    }

    fun deleteFavoriteAndSync(context: Context, session: DaoSession, userSelectedEntity: UserSelectable) {
        delete(context, session, userSelectedEntity.objectId, userSelectedEntity.selectedEntityType, UserSelectedEntity.UserType.FAVORITE)
    }

    fun deleteRecentAndSync(context: Context, session: DaoSession, userSelectedEntity: UserSelectable) {
        delete(context, session, userSelectedEntity.objectId, userSelectedEntity.selectedEntityType, UserSelectedEntity.UserType.RECENT)
    }

    /**
     * A null item is never a favorite; otherwise only the favorite list is checked for this id and
     * media type.
     */
    fun isFavorite(session: DaoSession, userSelectedEntity: UserSelectable?): Boolean {
        return if (userSelectedEntity == null) {
            false
        }
        else {
            session.exists(userSelectedEntity.objectId, userSelectedEntity.selectedEntityType, UserSelectedEntity.UserType.FAVORITE)
        }
    }

    fun isRecent(session: DaoSession, userSelectedEntity: UserSelectable?): Boolean {
        return if (userSelectedEntity == null) {
            false
        }
        else {
            session.exists(userSelectedEntity.objectId, userSelectedEntity.selectedEntityType, UserSelectedEntity.UserType.RECENT)
        }
    }

    /**
     * Returns the new state: false after removing an existing favorite, true after adding one.
     */
    fun toggleAsFavoriteAndSync(context: Context, session: DaoSession, userSelectedEntity: UserSelectable): Boolean {
        return if (isFavorite(session, userSelectedEntity)) {
            deleteFavoriteAndSync(context, session, userSelectedEntity)
            false
        } else {
            createFavoriteAndSync(context, session, userSelectedEntity)
            true
        }
    }
}
