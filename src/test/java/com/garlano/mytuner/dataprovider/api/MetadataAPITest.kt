/*
 * Calls the metadata client against the stub metadata server. A client set up with the wrong key
 * gets null, and the right key returns the song for radio 7.
 */
package com.garlano.mytuner.dataprovider.api

import com.garlano.ituner.media.service2.LocalServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MetadataAPITest {
    @Test
    fun signedRequestGetsTheSongAndAWrongKeyIsRefused() {
        // Points the metadata base URL at the stub server before the client is initialised here.
        LocalServers.start()
        val app = RuntimeEnvironment.getApplication()

        MetadataAPI.init(app, "another-key")
        assertNull(MetadataAPI.getMetadataForRadio("com.tordato.radios.ar", 7, 360, "device-1"))

        // the app's key last: the client is set up once per JVM, and later tests play through it
        MetadataAPI.init(app, "local-metadata-key")
        val song = MetadataAPI.getMetadataForRadio("com.tordato.radios.ar", 7, 360, "device-1")!!
        // The response carries the requested radio id back.
        assertEquals(7L, song.radioId)
        assertEquals("Sofía Benítez", song.artist)
    }
}
