package com.garlano.mytuner.dataprovider.db.objects

import android.database.Cursor
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession

/** Runs a parameterised query on the session's database and maps every row. */
internal fun <T> DaoSession.queryList(sql: String, args: List<Any?>, map: (Cursor) -> T): List<T> =
    database.rawQuery(sql, args.map { it?.toString() }.toTypedArray()).use { cursor ->
        buildList { while (cursor.moveToNext()) add(map(cursor)) }
    }

internal fun Cursor.getStringOrNull(index: Int): String? = if (isNull(index)) null else getString(index)
