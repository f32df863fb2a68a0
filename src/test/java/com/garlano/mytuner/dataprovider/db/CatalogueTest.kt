/*
 * Tests the bundled catalogue database. It passes the database checks, and its stations list
 * correctly by country, by genre or by both. A catalogue that fails the checks is reloaded when
 * opened again, and the user's favourites survive.
 */
package com.garlano.mytuner.dataprovider.db

import android.content.ContextWrapper
import android.database.sqlite.SQLiteDatabase
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.Radio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    private val app = RuntimeEnvironment.getApplication()
    private val session = DaoSessionFactory.get(app)

    @Test
    fun shippedCatalogue_passesDatabaseManagerChecks() {
        // The checks are extensions on SQLiteDatabase, so the raw handle is cast.
        val db = session.database.rawDatabase as SQLiteDatabase
        assertTrue(db.isSchemaUpdated())
        assertTrue(db.isServerTimestampValid())
        listOf("country", "genre", "city", "radio", "radios_cities").forEach { assertFalse(it, db.isTableCorrupted(it)) }
        assertTrue(db.isGeolocationValid())
    }

    @Test
    fun stations_areListedByCountryAndByGenre() {
        val repository = CountryContentRepository(GetLastLocationAny)
        val argentina = repository.getCountries().single { it.code == "AR" }
        val rock = repository.getGenres().single { it.name == "Rock" }

        val byCountry = repository.getStations(argentina.id, null)
        // The country listing has exactly the station count stored on the country.
        assertEquals(argentina.stationsCount, byCountry.size)
        assertTrue(byCountry.all { it.countryName == "Argentina" })
        // by rank in their countries
        assertEquals(listOf("Andes Rock", "Rock del Plata", "Cuyo FM"), repository.getStations(null, rock.id).map { it.name })
        // Combining both filters keeps the rock ranking order, limited to Argentina.
        assertEquals(listOf("Rock del Plata", "Cuyo FM"), repository.getStations(argentina.id, rock.id).map { it.name })
        assertEquals("http://localhost:8090/radio/3", byCountry.single { it.name == "Rock del Plata" }.streamUrl)
    }

    @Test
    fun catalogueFailingTheChecks_isReloadedOnOpen_keepingTheUsersContent() {
        // An empty radio table makes the catalogue fail the checks.
        session.database.execSQL("DELETE FROM radio")
        UserContentRepository(session, app).setFavorite(PodcastsRepository.getPodcast(1)!!, true)

        // A context that answers itself as the application context, so the factory is given a
        // context other than app.
        val reopened = DaoSessionFactory.get(object : ContextWrapper(app) {
            override fun getApplicationContext() = this
        })
        // All 14 radios are back after the reload.
        assertEquals(14, Radio.getTop(reopened, null, -1).size)
        // The podcast favourite set before reopening is still there.
        assertEquals(1, UserContentRepository(reopened, app).getFavorites().size)
    }
}
