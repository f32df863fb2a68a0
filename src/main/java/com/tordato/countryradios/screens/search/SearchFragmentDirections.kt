/*
 * Builds the navigation action from the search screen to the podcast detail screen, carrying the
 * chosen podcast as an argument. The constructor is private, so the companion factory is the only
 * way to get the action.
 */
package com.tordato.countryradios.screens.search

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.radios.ar.R

import java.io.Serializable

class SearchFragmentDirections private constructor() {
  private data class ActionSearchFragmentToPodcastDetailFragment(
    val argPodcast: Podcast
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_searchFragment_to_podcastDetailFragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      // The type check runs each time arguments is read. Parcelable wins if Podcast implements
      // both types, and Serializable is the fallback. Any other type throws here rather than when
      // the action is created.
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

  public companion object {
    public fun actionSearchFragmentToPodcastDetailFragment(argPodcast: Podcast): NavDirections =
        ActionSearchFragmentToPodcastDetailFragment(argPodcast)
  }
}
