/*
 * Gson-mapped shapes of the metadata API's answers: an optional error code and an optional list of
 * per-station artist, song and artwork URL.
 */
package com.garlano.mytuner.dataprovider.api

import com.google.gson.annotations.SerializedName

/** Bodies of the metadata API's answers. */
class APIResponse {
    /**
     * Either field can be null, so readers must check both before use.
     */
    class Metadata(
        @SerializedName("error_code") val errorCode: Int?,
        @SerializedName("radios_metadata") val radiosMetadata: List<RadioMetadata>?,
    )

    class RadioMetadata(
        @SerializedName("radio_id") val radioId: Long,
        @SerializedName("artist") val artist: String?,
        @SerializedName("song") val song: String?,
        @SerializedName("artwork_url") val artworkUrl: String?,
    )
}
