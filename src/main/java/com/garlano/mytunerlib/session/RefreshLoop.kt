package com.garlano.mytunerlib.session

import com.garlano.mytunerlib.storage.prefs.session.tokens.TokenPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Polls the token source until [SessionTokenManager.awaitDone] reports completion.
 * Expired tokens, or tokens equal to the fallback key, are removed from storage;
 * any other loaded token becomes the current one and is published.
 */
internal class RefreshLoop(private val owner: SessionTokenManager) {

    suspend fun run(scope: CoroutineScope) {
        if (!scope.isActive) return
        // With skipCheck set, done stays false, so the loop ends only when the scope stops being
        // active.
        var done = if (owner.skipCheck) false else owner.awaitDone()
        while (!done) {
            // A failing load counts as no session: nothing is removed or published, and the short
            // delay applies.
            val session = runCatching { owner.source.load() }.getOrNull()
            if (session != null && (session.expired || session.token == SessionTokenManager.fallbackKey.value)) {
                owner.current = null
                // Both stored keys are removed under the shared lock. commit writes synchronously
                // before polling resumes.
                synchronized(SessionTokenManager.lock) {
                    val s = owner.storage as TokenPreferences
                    s.preferences.edit().remove(s.keyName()).commit()
                    val key = s.secondaryKey.value
                    s.preferences.edit().remove(key).commit()
                }
            } else if (session != null) {
                if (owner.skipCheck) owner.setPending(false)
                owner.current = session
                owner.publish(session)
            }
            // Poll quickly while no token is available, otherwise wait much longer.
            val delayMillis = if (session?.token == null) 188L else 337238L
            delay(delayMillis)
            if (!scope.isActive) return
            done = if (owner.skipCheck) false else owner.awaitDone()
        }
    }
}
