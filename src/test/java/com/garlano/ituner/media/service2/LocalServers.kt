package com.garlano.ituner.media.service2

import java.net.BindException
import stubs.servers.MetadataServer
import stubs.servers.StreamServer

/** Starts the stubs/ stream and metadata servers once per JVM, where the app looks for them. */
object LocalServers {
    fun start() {
        System.setProperty("metadata.api.base.url", "http://localhost:${MetadataServer.DEFAULT_PORT}/api/")
        try { StreamServer.start() } catch (e: BindException) { /* already running */ }
        try { MetadataServer.start() } catch (e: BindException) { /* already running */ }
    }
}
