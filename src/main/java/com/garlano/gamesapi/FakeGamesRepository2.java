/*
 * No-op singleton implementation of the games repository. Every lifecycle and play-tracking
 * suspend method completes immediately without suspending, and every register method ignores its
 * arguments, so callers can use it wherever a GamesRepository2 is required without any effect.
 */
package com.garlano.gamesapi;

import com.garlano.gamesapi.model.GameBottomMenuType;
import com.garlano.gamesapi.model.GamePlayableType;
import com.garlano.gamesapi.model.GameTopTabType;
import com.garlano.gamesapi.repository.GamesRepository2;
import com.garlano.gamesapi.repository.GamesStartedItem;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FakeGamesRepository2 implements GamesRepository2 {
    /**
     * Single shared instance; the private constructor stops other instances from being made.
     */
    public static final FakeGamesRepository2 INSTANCE = new FakeGamesRepository2();

    private FakeGamesRepository2() {
    }

    /**
     * Returning Unit directly, not COROUTINE_SUSPENDED, makes the suspend call finish at once
     * without suspending.
     */
    @Override
    public Object onAppBackgrounded(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object onAppCreated(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object onAppForegrounded(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public void registerBottomMenuClick(GameBottomMenuType gameBottomMenuType) {
    }

    @Override
    public void registerInterstitial() {
    }

    @Override
    public Object registerPlayEnded(GamesStartedItem gamesStartedItem, boolean completed, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Completes immediately with null, so callers receive no started item from this
     * implementation.
     */
    @Override
    public Object registerPlayStarted(long playableId, GamePlayableType gamePlayableType, boolean isFavorite, boolean isRecent, Continuation<? super GamesStartedItem> continuation) {
        return null;
    }

    @Override
    public void registerSearch(String query) {
    }

    @Override
    public void registerTopTabClick(GameTopTabType gameTopTabType) {
    }
}
