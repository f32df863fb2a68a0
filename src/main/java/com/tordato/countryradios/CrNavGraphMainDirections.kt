/*
 * Defines the main graph's navigation action to the podcast detail screen, carrying one Podcast.
 * The data class supplies the action id and packs the podcast into a Bundle under the key
 * argPodcast, choosing Parcelable or Serializable storage by checking the Podcast class at
 * runtime.
 */
package com.tordato.countryradios

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.radios.ar.R

import java.io.Serializable

class CrNavGraphMainDirections private constructor() {
    data class ActionToPodcastDetailFragment(
        public val argPodcast: Podcast,
    ) : NavDirections {
        public override val actionId: Int
            get() = R.id.action_to_podcastDetailFragment

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tested first, so a class implementing both is stored as
                // Parcelable; if it implements neither, reading arguments throws instead of
                // returning a Bundle.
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
