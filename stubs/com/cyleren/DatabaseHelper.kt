// Stand-in for the measurement SDK's database (its core is not in the first commit): the stored tasks and the
// results the tasks measured, served by SdkContentProvider.
package com.cyleren

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, "cyleren_sdk.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TASKS (id INTEGER PRIMARY KEY, type TEXT NOT NULL, exclusive INTEGER NOT NULL DEFAULT 0)")
        db.execSQL(
            "CREATE TABLE $RESULTS (id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER NOT NULL, " +
                "type TEXT NOT NULL, data TEXT, time INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        const val TASKS = "tasks"
        const val RESULTS = "results"
        @JvmField val TABLES = setOf(TASKS, RESULTS)
    }
}
