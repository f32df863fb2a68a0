/*
 * Builds a UserLocation from the stored country setting and the device's last known position. The
 * country comes from the database settings, and the position from the enabled providers when a
 * location permission is granted.
 */
package com.garlano.ituner.usecases.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.SampleCatalogue
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.UserLocation

/**
 * The user's location: the app's country (the catalogue's default country) and the newest last
 * known position of any location provider, or the country's own position when none is known.
 */
object GetLastLocationAny {
    operator fun invoke(): UserLocation {
        val session = DaoSessionFactory.daoSession
        val code = session.gdaoSettingsDao.load(SampleCatalogue.DEFAULT_COUNTRY_KEY)?.value.orEmpty()
        // Falls back to the catalogue's first country when the stored code is missing or matches
        // none; first() throws when there are no countries.
        val country = Country.getByCode(session, code) ?: Country.getAll(session).first()
        val position = lastKnownPosition(DaoSessionFactory.context)
        return UserLocation(
            country.id, country.code,
            position?.latitude ?: country.latitude, position?.longitude ?: country.longitude
        )
    }

    private fun lastKnownPosition(context: Context): Location? {
        // Either the fine or the coarse permission is enough.
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (!granted) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        // Skips any provider that throws or has no location; of the rest, the one with the latest
        // time wins, and null when none remain.
        return manager.getProviders(true).mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
            .maxByOrNull { it.time }
    }
}
