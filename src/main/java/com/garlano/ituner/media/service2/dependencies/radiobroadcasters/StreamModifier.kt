package com.garlano.ituner.media.service2.dependencies.radiobroadcasters

/** Rewrites a stream URL before it is played, for broadcasters that ask for it. */
interface StreamModifier {
    fun modify(streamUrl: String): String
}

class NoopModifier : StreamModifier {
    override fun modify(streamUrl: String): String = streamUrl
}
