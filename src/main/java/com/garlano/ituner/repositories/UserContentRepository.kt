/*
 * Reads and changes the user's favourites and recents through the query helpers on one database
 * session. Reads need only the session; each write goes through a sync variant and also passes the
 * context.
 */
package com.garlano.ituner.repositories

import android.content.Context
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries

/** The user's favourites and recents. */
class UserContentRepository(private val session: DaoSession, private val context: Context) {
    /**
     * Returns what the query helper returns for the session, with no filtering or sorting here.
     */
    fun getFavorites(): List<UserSelectedEntity> = UserSelectedEntityQueries.getAllFavorites(session)

    fun getRecents(): List<UserSelectedEntity> = UserSelectedEntityQueries.getAllRecent(session)

    fun getFirstRecent(mediaTypes: List<UserSelectedEntity.MediaType>): UserSelectedEntity? =
        UserSelectedEntityQueries.getFirstRecent(session, mediaTypes)

    fun isFavorite(selectable: UserSelectable?): Boolean = UserSelectedEntityQueries.isFavorite(session, selectable)

    fun setFavorite(selectable: UserSelectable, favorite: Boolean) {
        // Returns early when the item is already in the wanted state, so setFavorite(x, true) on a
        // favourite creates nothing and setFavorite(x, false) on a non-favourite deletes nothing.
        if (favorite == isFavorite(selectable)) return
        if (favorite) UserSelectedEntityQueries.createFavoriteAndSync(context, session, selectable)
        else UserSelectedEntityQueries.deleteFavoriteAndSync(context, session, selectable)
    }

    /** Returns true when the item is now a favourite. */
    fun toggleFavorite(selectable: UserSelectable): Boolean =
        UserSelectedEntityQueries.toggleAsFavoriteAndSync(context, session, selectable)

    /**
     * Unlike setFavorite, this adds without first checking what is stored.
     */
    fun addRecent(selectable: UserSelectable) = UserSelectedEntityQueries.createRecentAndSync(context, session, selectable)
}
