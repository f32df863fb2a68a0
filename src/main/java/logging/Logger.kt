/*
 * Sends debug messages to Timber through one shared instance.
 */
package logging

import timber.log.Timber

class Logger private constructor() {
    fun debug(message: String) = Timber.d(message)

    companion object {
        val instance = Logger()
    }
}
