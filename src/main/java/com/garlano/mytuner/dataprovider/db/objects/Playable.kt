package com.garlano.mytuner.dataprovider.db.objects

/** Something the player can play: a radio or a podcast episode. */
interface Playable : UserSelectable {
    val title: String
    val imageURL: String
    /** The media-session id, in the form MediaServiceMediaId writes. */
    val mediaID: String
    /** The stream to play. */
    val streamUrl: String

    fun getSubTitle(location: UserLocation): String
}
