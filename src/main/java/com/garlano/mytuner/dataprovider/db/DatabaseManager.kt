package com.garlano.mytuner.dataprovider.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettingsDao
import timber.log.Timber

/**
 * Will get the database version
 * @param database SQL database to check version
 * @return schema version as an integer, three decimal digits per version part
 */
private fun getDatabaseVersion(database: SQLiteDatabase): Int {
    var aux: Cursor? = null

    // get the version from the settings table

    try {
        val sql = "SELECT value FROM settings WHERE key LIKE 'setting_key.database_version'"
        aux = database.rawQuery(sql, null)
        aux!!.moveToFirst()

        var version = 0
        val splittedVersion = aux.getString(0).split(".")

        // at least three version parts are always taken into account
        val splitSize = splittedVersion.size.coerceAtLeast(3)

        for (i in 0 until splitSize) {
            val vPart = splittedVersion.getOrNull(i)
            version = version * 1000 + (vPart?.toInt() ?: 0)
        }

        return version
    } catch (e: Exception) {
        Timber.e(e, "Unexpected error while retrieving version")
        throw e
    } finally {
        aux?.close()
    }
}

internal fun SQLiteDatabase.isSchemaUpdated() = getDatabaseVersion(this) == 1048000

/**
 * Checks if the server timestamp is available
 * @return true if the server timestamp is valid, false otherwise
 */
internal fun SQLiteDatabase.isServerTimestampValid(): Boolean {
    val colNames = arrayOf(GDAOSettingsDao.Properties.Value.columnName)
    val selectionArgs = arrayOf("setting_key.server_timestamp")
    return try {
        query(
            "settings", colNames, GDAOSettingsDao.Properties.Key.columnName + "=?",
            selectionArgs, null, null, null, null
        ).use { it.moveToFirst() && it.getLong(0) > 0 }
    } catch (e: Throwable) {
        false
    }
}

private fun SQLiteDatabase.isTableMissing(tableName: String): Boolean {
    return try {
        rawQuery(
            "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name LIKE ?", arrayOf(tableName)
        )?.use { it.count == 0 } ?: true
    } catch (e: Exception) {
        true
    }
}

private fun SQLiteDatabase.isTableEmpty(tableName: String): Boolean {
    return try {
        // table names cannot be bound as arguments, so quotes are escaped
        rawQuery("SELECT COUNT(*) FROM '${tableName.replace("'", "''")}'", null)?.use {
            !it.moveToFirst() || it.getInt(0) == 0
        } ?: true
    } catch (e: Exception) {
        true
    }
}

internal fun SQLiteDatabase.isTableCorrupted(tableName: String) = isTableMissing(tableName) || isTableEmpty(tableName)

/**
 * Validates if the geoUtils process was correct
 * @return true if the geoutis process was valid, false otherwise
 */
internal fun SQLiteDatabase.isGeolocationValid(): Boolean {
    var cursor: Cursor? = null

    try {
        val lat = 41.15851
        val lon = -8.633609
        val cos = Math.pow(Math.cos(Math.toRadians(lat)), 2.0)

        val minLat = Math.max(lat - 20, -90.0)
        val maxLat = Math.min(lat + 20, 90.0)
        val minLon = lon - 20
        val maxLon = lon + 20

        val selection = "SELECT r.id, c.name || CASE WHEN rc.frequency!='' THEN ' - ' || rc.frequency ELSE '' END\n" +
                "         FROM radio r\n" +
                "         INNER JOIN radios_cities rc ON rc.radio=r.id\n" +
                "         INNER JOIN city c ON rc.city=c.id\n" +
                "         WHERE NOT r.hidden\n" +
                "             AND c.latitude>?1\n" +
                "             AND c.latitude<?2\n" +
                "             AND c.longitude>?3\n" +
                "             AND c.longitude<?4\n" +
                "         ORDER BY (ABS(?5-c.latitude) * ABS(?5-c.latitude)) + (ABS(?6-c.longitude) * ABS(?6-c.longitude)) * ?7 ASC, r.ord ASC\n" +
                "         LIMIT 20"
        val params = arrayOf(minLat, maxLat, minLon, maxLon, lat, lon, cos).map { it.toString() }.toTypedArray()

        cursor = rawQuery(selection, params)
        cursor.moveToFirst()

        return true
    } catch (e: Exception) {
        Timber.d("Error validation Geolocation")
        e.printStackTrace()
        return false
    } finally {
        cursor?.close()
    }
}
