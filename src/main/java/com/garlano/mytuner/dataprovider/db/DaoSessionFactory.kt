package com.garlano.mytuner.dataprovider.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.garlano.mytuner.dataprovider.db.greendao.DaoMaster
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import timber.log.Timber

/**
 * Opens the app database once per application: the greenDAO tables and the station catalogue,
 * which is (re)loaded whenever DatabaseManager's checks find it missing or outdated.
 */
object DaoSessionFactory {
    const val DATABASE_NAME = "mytuner.db"

    private var openedFor: Context? = null
    private var session: DaoSession? = null
    private var helper: DaoMaster.OpenHelper? = null

    /** The application context the database was opened for. */
    val context: Context
        get() = openedFor ?: error("DaoSessionFactory.get(context) has not been called")

    /** The session opened by the last get(context). */
    val daoSession: DaoSession
        get() = session ?: error("DaoSessionFactory.get(context) has not been called")

    @JvmStatic
    @Synchronized
    fun get(context: Context): DaoSession {
        val app = context.applicationContext
        session?.takeIf { openedFor === app }?.let { return it }
        this.helper?.close()
        val helper = DaoMaster.OpenHelper(app, DATABASE_NAME).also { this.helper = it }
        val sqlite = helper.writableDatabase
        val db = helper.writableDb
        if (!sqlite.isCatalogueValid()) {
            Timber.d("Loading the station catalogue")
            SampleCatalogue.load(db)
        }
        openedFor = app
        return DaoMaster(db).newSession().also { session = it }
    }

    private fun SQLiteDatabase.isCatalogueValid(): Boolean =
        runCatching { isSchemaUpdated() }.getOrDefault(false) && isServerTimestampValid() &&
                listOf("country", "genre", "city", "radio", "radios_cities").none { isTableCorrupted(it) } &&
                isGeolocationValid()
}
