package broadcast

/** The player state's listeners under the name the filter list uses. */
typealias BroadcastManagerWrapper = player.PlayerStateManager
