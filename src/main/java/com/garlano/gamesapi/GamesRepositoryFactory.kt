package com.garlano.gamesapi

import android.content.Context
import com.garlano.gamesapi.repository.GamesRepository2

/**
 * Gives the games repository for an app. No games server is part of this app, so the repository
 * is the no-op [FakeGamesRepository2].
 */
class GamesRepositoryFactory(
    private val context: Context,
    private val appId: String,
    private val appVersion: String,
    private val isDebug: Boolean
) {
    fun provideRepository(): GamesRepository2 = FakeGamesRepository2.INSTANCE
}
