/*
 * Pairs a selectable media item with the timestamp, order and list kind (favorite or recent)
 * stored for it, as read back from storage.
 */
package com.garlano.mytuner.dataprovider.db.objects.userdata

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

data class UserSelectedEntity(
    val selectable: UserSelectable,
    val timestamp: Long,
    val order: Int,
    val userType: UserType
) {
    enum class MediaType {
        RADIO, PODCAST
    }

    enum class UserType {
        FAVORITE, RECENT
    }
}
