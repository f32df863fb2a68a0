package analytics

import android.os.Bundle
import timber.log.Timber

class AnalyticsManager {
    /** Parameters sent with the screen events. */
    val source: Bundle? = null

    fun listTypeChanged(isGrid: Boolean) = Timber.d("list type changed, grid: %s", isGrid)
}
