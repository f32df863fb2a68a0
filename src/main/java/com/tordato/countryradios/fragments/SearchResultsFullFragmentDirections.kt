/*
 * Defines the navigation action from the full search results screen to the podcast detail screen,
 * carrying one Podcast. Reading arguments builds a Bundle with the podcast under argPodcast,
 * stored as Parcelable or Serializable depending on what the Podcast class implements.
 */
package com.tordato.countryradios.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.radios.ar.R

import java.io.Serializable

class SearchResultsFullFragmentDirections private constructor() {
    data class ActionSearchResultsFullFragmentToPodcastDetailFragment(
        public val argPodcast: Podcast,
    ) : NavDirections {
        public override val actionId: Int
            get() = R.id.action_searchResultsFullFragment_to_podcastDetailFragment

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                // Because Parcelable is checked first, it wins when Podcast implements both; with
                // neither, reading arguments throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(Podcast::class.java)) {
                    result.putParcelable("argPodcast", this.argPodcast as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
                    result.putSerializable("argPodcast", this.argPodcast as Serializable)
                } else {
                    throw UnsupportedOperationException(Podcast::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }
}
