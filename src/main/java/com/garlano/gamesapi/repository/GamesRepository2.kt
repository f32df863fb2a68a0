/*
 * Tracks app lifecycle, menu and tab taps, searches, interstitials and plays for the games API.
 * registerPlayStarted returns a GamesStartedItem or null; the caller hands that item back to
 * registerPlayEnded together with whether the play completed.
 */
package com.garlano.gamesapi.repository

import com.garlano.gamesapi.model.GameBottomMenuType
import com.garlano.gamesapi.model.GamePlayableType
import com.garlano.gamesapi.model.GameTopTabType

interface GamesRepository2 {
    suspend fun onAppBackgrounded()
    suspend fun onAppCreated()
    suspend fun onAppForegrounded()
    fun registerBottomMenuClick(gameBottomMenuType: GameBottomMenuType)
    fun registerInterstitial()
    suspend fun registerPlayEnded(gamesStartedItem: GamesStartedItem, completed: Boolean)
    suspend fun registerPlayStarted(
        playableId: Long,
        gamePlayableType: GamePlayableType,
        isFavorite: Boolean,
        isRecent: Boolean
    ): GamesStartedItem?
    fun registerSearch(query: String)
    fun registerTopTabClick(gameTopTabType: GameTopTabType)
}
