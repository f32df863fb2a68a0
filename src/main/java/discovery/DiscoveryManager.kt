package discovery

import android.content.Context
import playback.PlayerController

/** The filter list's playback connection; [callback] hears each change of what plays. */
class DiscoveryManager(context: Context) : PlayerController(context) {
    var callback: () -> Unit by ::onStateChanged
}
