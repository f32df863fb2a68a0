package analytics

import android.content.Context
import android.os.Bundle
import timber.log.Timber

/** Screen events of the world screens; they are only logged here, no analytics service is joined. */
object Analytics {
    fun logEvent(context: Context?, name: String, params: Bundle?) = Timber.d("event %s %s", name, params)
}
