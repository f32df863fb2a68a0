// Stand-in for an R8-renamed logger holder (no jar has the name): its field a is Timber's logger.
package Wh

import timber.log.Timber

class d_2 {
    companion object {
        @JvmField val a: Timber.Forest = Timber
    }
}
