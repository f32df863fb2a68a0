/*
 * Exercises UserContentRepository's favourites against the bundled database. It adds a radio and a
 * podcast, reads them back newest first, toggles and removes them, and checks that syncing
 * favourites removes one media type only.
 */
package com.garlano.ituner.repositories

import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserContentRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test instance takes its session from the factory for the test's application.
     */
    private val session = DaoSessionFactory.get(app)
    private val repository = UserContentRepository(session, app)

    @Test
    fun favourite_isAddedListedAndRemoved() {
        val radio = Radio.get(session, 2)!!
        val podcast = PodcastsRepository.getPodcast(1)!!

        repository.setFavorite(radio, true)
        repository.setFavorite(podcast, true)
        // the newest favourite comes first
        assertEquals(listOf(podcast, radio), repository.getFavorites().map { it.selectable })
        assertTrue(repository.isFavorite(radio))

        // Toggling a podcast that is already a favourite removes it and returns the new state,
        // false.
        assertFalse(repository.toggleFavorite(podcast))
        repository.setFavorite(radio, false)
        // After both removals the list is empty.
        assertEquals(emptyList<Any>(), repository.getFavorites())
        // an unkept podcast leaves the user's podcast table
        assertNull(com.garlano.mytuner.dataprovider.db.objects.Podcast.get(session, 1))
    }

    @Test
    fun syncingFavoritesDeletesOnlyTheGivenMediaType() {
        val radio = Radio.get(session, 1)!!
        val podcast = PodcastsRepository.getPodcast(1)!!
        repository.setFavorite(radio, true)
        repository.setFavorite(podcast, true)

        // Syncing with the radio list and an empty second list drops the radio favourite while the
        // podcast favourite stays.
        UserSelectedEntityQueries.changeFavoritesAndSync(app, session, listOf(radio), emptyList())
        assertEquals(listOf(podcast), repository.getFavorites().map { it.selectable })
    }
}
