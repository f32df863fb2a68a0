/*
 * Holds one analytics manager and one player state manager, shared across the process.
 */
package core

import analytics.AnalyticsManager
import player.PlayerStateManager

/** The process-wide holders the screens share. */
class AppContainer private constructor() {
    val analytics = AnalyticsManager()
    val playerStateManager = PlayerStateManager()

    companion object {
        // Built on the first getInstance call.
        private val container by lazy { AppContainer() }

        @JvmStatic
        fun getInstance(): AppContainer = container
    }
}
