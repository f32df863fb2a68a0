// Stand-in for the FullStory session-recording SDK, which is not served here: it records nothing.
package com.fullstory

object FS {
    fun restart() = Unit
}
