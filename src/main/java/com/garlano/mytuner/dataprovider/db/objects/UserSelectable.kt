package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity

/** An item the user can keep as a favourite or a recent: a radio, a podcast or a podcast episode. */
interface UserSelectable {
    /** The id stored in the favourites/recents table. */
    val objectId: Long
    val selectedEntityType: UserSelectedEntity.MediaType
}
