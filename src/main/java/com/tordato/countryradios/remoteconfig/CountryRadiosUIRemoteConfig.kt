package com.tordato.countryradios.remoteconfig

import android.app.Application
import com.garlano.ituner.analytics.AnalyticsManager

/** The UI settings that remote config decides (list spans and ad placement). */
class CountryRadiosUIRemoteConfig(
    private val application: Application,
    private val analyticsManager: AnalyticsManager
)
