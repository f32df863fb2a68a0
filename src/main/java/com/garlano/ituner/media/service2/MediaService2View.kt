package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.mytuner.dataprovider.db.objects.Playable

interface MediaService2View {
    fun updateView(
        state: PlayerState,
        position: Long,
        previous: Boolean,
        next: Boolean,
        playable: Playable?,
        isFavorite: Boolean,
        duration: Long,
        metadata: MusicMetadata?,
        error: ErrorState,
        forceForeground: Boolean,
    )

    fun showPlayStartedSuccess()
}
