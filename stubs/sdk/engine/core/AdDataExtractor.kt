// Stand-ins for the ad-quality SDK's ad-data extraction base (sdk.engine.core), which no served
// package has: the adapter context it is made with, the mediation network kinds, the extracted
// creative id and markup, and the class-availability check.
package sdk.engine.core

import java.lang.ref.WeakReference

class AdapterContext

enum class MediationNetwork { UNKNOWN }

abstract class AdDataExtractor(val adapterContext: AdapterContext) {
    private var creativeId = ""
    var adMarkup: String? = null
        private set

    abstract fun mediationNetwork(): MediationNetwork

    /** The ad network's raw bid JSON held by the ad object, if any. */
    abstract fun rawAdJson(adRef: WeakReference<Any?>): String?

    fun creativeId(): String = creativeId
    fun setCreativeId(id: String) {
        creativeId = id
    }

    fun setAdMarkup(markup: String) {
        adMarkup = markup
    }
}

object ClassUtils {
    fun isClassAvailable(name: String): Boolean =
        try {
            Class.forName(name)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
}
