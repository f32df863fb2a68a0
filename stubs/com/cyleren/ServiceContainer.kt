// Stand-in for the core of the bundled measurement SDK ("cyleren"), which the first commit lacks: the container
// its Android components hub on. It holds the application, the settings switch, the database helper, the task
// registry and the shared executor.
package com.cyleren

import android.app.Application
import android.content.Context
import android.net.Uri
import com.facebook.c_2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import resolver.UriResolver
import runner.TaskRunner
import timber.log.Timber

class SdkHolder {
    companion object {
        @JvmField val INSTANCE = ServiceContainer()
        @JvmField var binderHolder: Any? = null
    }
}

class ServiceContainer {
    @JvmField var uriResolver: UriResolver? = null
    @JvmField var bootRunner: TaskRunner? = null
    @JvmField var taskCache: c_2? = null
    @JvmField var callbackRegistry: CallbackRegistry? = null
    @JvmField var taskRunner: TaskRunner? = null

    var application: Application? = null
        private set
    private var settings: Settings? = null
    private var database: DatabaseHelper? = null
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor { Thread(it, "cyleren-sdk").apply { isDaemon = true } }
    private val taskRegistry = TaskRegistry()

    /** Binds the container to the application; a new application (a new process) gets fresh settings and database. */
    @Synchronized
    fun initialize(app: Application?) {
        if (app != null && app !== application) {
            application = app
            settings = Settings(app)
            database = null
        }
    }

    fun isInitialized() = application != null

    fun getSettings(): Settings = settings!!

    /** One helper per process, shared by the provider and the runners. */
    @Synchronized
    fun createDatabaseHelper(): DatabaseHelper = database ?: DatabaseHelper(application!!).also { database = it }

    fun getUriSource() = UriSource(application!!.packageName + ".cyleren", DatabaseHelper.TABLES)

    fun getExecutor(): ExecutorService = executor

    fun getTaskRegistry() = taskRegistry

    fun getLogger(): Timber.Forest = Timber
}

/** The settings switch (is the SDK on) and the SDK key, kept in the SDK's own preferences. */
class Settings(context: Context) {
    private val prefs = context.getSharedPreferences("cyleren_sdk", Context.MODE_PRIVATE)

    fun isEnabled() = prefs.getBoolean(ENABLED, false)

    /** null while the switch was never set. */
    fun enabledOrNull(): Boolean? = if (prefs.contains(ENABLED)) isEnabled() else null

    fun setEnabled(enabled: Boolean) = prefs.edit().putBoolean(ENABLED, enabled).apply()

    var apiKey: String?
        get() = prefs.getString(API_KEY, null)
        set(value) = prefs.edit().putString(API_KEY, value).apply()

    private companion object {
        const val ENABLED = "enabled"
        const val API_KEY = "api_key"
    }
}

/** The provider's authority and the tables it serves. */
class UriSource(val authority: String, val tables: Set<String>) {
    fun uri(table: String): Uri = Uri.parse("content://$authority/$table")
}
