package com.garlano.ituner.media.service2

import com.garlano.ituner.MyApplication
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.MetadataAPI
import stubs.servers.MetadataServer
import stubs.servers.StreamServer

/**
 * Starts the stubs/ stream and metadata servers once per JVM, on free ports (another build's tests
 * may hold the default ones), and points the test's app at them.
 */
object LocalServers {
    private val streamPort by lazy { StreamServer.start(0).address.port }
    private val metadataPort by lazy { MetadataServer.start(0).address.port }

    fun start() {
        val app = MyApplication.instance
        app.daoSession.database.execSQL("UPDATE settings SET value = ? WHERE key = 'setting_key.stream_server'", arrayOf("http://localhost:$streamPort"))
        System.setProperty("metadata.api.base.url", "http://localhost:$metadataPort/api/")
        MetadataAPI.init(app, app.getString(R.string.metadata_api_hmac_key))
    }
}
