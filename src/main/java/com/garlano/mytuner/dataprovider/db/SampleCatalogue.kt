/*
 * Creates the catalogue tables and refills them from the in-memory rows below, all inside one
 * transaction. DaoSessionFactory calls load only after opening the helper, whose onCreate has
 * already made the settings table that load writes to but never creates. Catalogue tables are
 * emptied and refilled on every load. The podcast table and the stream-server setting keep their
 * contents across loads.
 */
package com.garlano.mytuner.dataprovider.db

import org.greenrobot.greendao.database.Database

/**
 * The station catalogue that ships with the app: a small made-up sample of countries, genres,
 * cities, stations and podcasts. Stream and image paths are relative to the stream server, the
 * setting setting_key.stream_server (a local stream server by default).
 */
internal object SampleCatalogue {
    /**
     * Settings key whose stored value becomes the prefix of each podcast artwork URL; load inserts
     * the default only when the key is absent.
     */
    const val STREAM_SERVER_KEY = "setting_key.stream_server"
    const val DEFAULT_STREAM_SERVER = "http://localhost:8090"
    /**
     * Written with INSERT OR REPLACE on every load, so a reload resets any stored default country
     * to "AR".
     */
    const val DEFAULT_COUNTRY_KEY = "setting_key.default_country"

    /**
     * Each entry is appended to CREATE TABLE IF NOT EXISTS, so an existing table keeps its old
     * columns even if a definition here changes.
     */
    private val tables = listOf(
        "country (id INTEGER PRIMARY KEY, name TEXT NOT NULL, code TEXT NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL)",
        "genre (id INTEGER PRIMARY KEY, name TEXT NOT NULL)",
        "city (id INTEGER PRIMARY KEY, name TEXT NOT NULL, country INTEGER NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL)",
        "radio (id INTEGER PRIMARY KEY, name TEXT NOT NULL, country INTEGER NOT NULL, genre INTEGER, image_path TEXT, " +
                "stream_path TEXT NOT NULL, ord INTEGER NOT NULL DEFAULT 0, hidden INTEGER NOT NULL DEFAULT 0)",
        "radios_cities (radio INTEGER NOT NULL, city INTEGER NOT NULL, frequency TEXT NOT NULL DEFAULT '')",
        "podcast_catalogue (id INTEGER PRIMARY KEY, name TEXT NOT NULL, description TEXT, artist_name TEXT, artwork_url TEXT)",
        "podcast_episode (id INTEGER PRIMARY KEY, podcast INTEGER NOT NULL, title TEXT NOT NULL, stream_path TEXT NOT NULL, duration INTEGER)",
        // the user's own podcasts (favourites and recents), kept across catalogue reloads
        "podcast (id INTEGER PRIMARY KEY, name TEXT NOT NULL, description TEXT, artist_name TEXT, artwork_url TEXT)"
    )

    /**
     * Written with INSERT OR REPLACE on every load, so any stored value of these keys is
     * overwritten.
     */
    private val settings = listOf(
        "setting_key.database_version" to "1.48.0",
        "setting_key.server_timestamp" to "1735689600",
        DEFAULT_COUNTRY_KEY to "AR"
    )

    // id, name, code, latitude, longitude
    private val countries = listOf(
        listOf(1, "Argentina", "AR", -34.6037, -58.3816),
        listOf(2, "Uruguay", "UY", -34.9011, -56.1645),
        listOf(3, "Chile", "CL", -33.4489, -70.6693),
        listOf(4, "España", "ES", 40.4168, -3.7038)
    )

    /**
     * Ids here are the values used in the genre column of the radio rows.
     */
    private val genres = listOf(
        listOf(1, "Noticias"), listOf(2, "Pop"), listOf(3, "Rock"), listOf(4, "Tango"), listOf(5, "Deportes"), listOf(6, "Folklore")
    )

    // id, name, country, latitude, longitude
    private val cities = listOf(
        listOf(1, "Buenos Aires", 1, -34.6037, -58.3816),
        listOf(2, "Córdoba", 1, -31.4201, -64.1888),
        listOf(3, "Rosario", 1, -32.9442, -60.6505),
        listOf(4, "Mendoza", 1, -32.8895, -68.8458),
        listOf(5, "Montevideo", 2, -34.9011, -56.1645),
        listOf(6, "Santiago", 3, -33.4489, -70.6693),
        listOf(7, "Madrid", 4, 40.4168, -3.7038)
    )

    // id, name, country, genre, ord, city, frequency
    private val radios = listOf(
        listOf(1, "Radio Pampa Noticias", 1, 1, 1, 1, "AM 710"),
        listOf(2, "FM Obelisco", 1, 2, 2, 1, "101.5"),
        listOf(3, "Rock del Plata", 1, 3, 3, 1, "98.3"),
        listOf(4, "Tango Porteño", 1, 4, 4, 1, "92.7"),
        listOf(5, "Radio Sierras", 1, 6, 5, 2, "100.1"),
        listOf(6, "Córdoba Deportes", 1, 5, 6, 2, "AM 1010"),
        listOf(7, "Rosario Pop", 1, 2, 7, 3, "104.3"),
        listOf(8, "Cuyo FM", 1, 3, 8, 4, "95.9"),
        listOf(9, "Montevideo Noticias", 2, 1, 1, 5, "AM 890"),
        listOf(10, "Costa FM", 2, 2, 2, 5, "97.1"),
        listOf(11, "Andes Rock", 3, 3, 1, 6, "88.9"),
        listOf(12, "Santiago Deportes", 3, 5, 2, 6, "AM 1180"),
        listOf(13, "Madrid Pop", 4, 2, 1, 7, "93.9"),
        listOf(14, "Onda Noticias", 4, 1, 2, 7, "AM 585")
    )

    // id, name, artist, [episode id, title, duration s]...
    private val podcasts = listOf(
        listOf(1, "Charlas del Sur", "Estudio Sur", listOf(listOf(1, "El origen del mate", 1500), listOf(2, "Viaje a la Patagonia", 1800))),
        listOf(2, "Historias de Tango", "Archivo Porteño", listOf(listOf(3, "Gardel en París", 1200), listOf(4, "El bandoneón", 1320)))
    )

    /** Creates the catalogue tables if missing and (re)fills the catalogue. User tables keep their rows. */
    fun load(db: Database) {
        // If any statement throws, endTransaction runs without setTransactionSuccessful and rolls
        // everything back, including the DELETEs, so the previous catalogue survives.
        db.beginTransaction()
        try {
            for (table in tables) db.execSQL("CREATE TABLE IF NOT EXISTS $table")
            // The podcast table is left out on purpose, so the user's stored podcasts keep their
            // rows.
            for (table in listOf("country", "genre", "city", "radio", "radios_cities", "podcast_catalogue", "podcast_episode")) {
                db.execSQL("DELETE FROM $table")
            }
            for ((key, value) in settings) db.execSQL("INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?)", arrayOf(key, value))
            // the stream server is a setting of its own: a reload keeps a changed value
            db.execSQL("INSERT OR IGNORE INTO settings (key, value) VALUES (?, ?)", arrayOf(STREAM_SERVER_KEY, DEFAULT_STREAM_SERVER))
            // Reads back whatever value is now stored, which is a user-changed server if one was
            // set before. The fallback applies only if no row comes back.
            val streamServer = db.rawQuery("SELECT value FROM settings WHERE key = ?", arrayOf(STREAM_SERVER_KEY))
                .use { if (it.moveToFirst()) it.getString(0) else DEFAULT_STREAM_SERVER }
            countries.forEach { db.execSQL("INSERT INTO country (id, name, code, latitude, longitude) VALUES (?, ?, ?, ?, ?)", it.toTypedArray()) }
            genres.forEach { db.execSQL("INSERT INTO genre (id, name) VALUES (?, ?)", it.toTypedArray()) }
            cities.forEach { db.execSQL("INSERT INTO city (id, name, country, latitude, longitude) VALUES (?, ?, ?, ?, ?)", it.toTypedArray()) }
            // Kotlin provides component1 to component5 for arrays; component6 and component7 come
            // from the private extensions at the end of this object. Example: row 1 gives
            // image_path /images/radio/1.png, stream_path /radio/1 and ord 1. The ord values
            // restart at 1 for each country.
            for ((id, name, country, genre, ord, city, frequency) in radios.map { it.toTypedArray() }) {
                db.execSQL(
                    "INSERT INTO radio (id, name, country, genre, image_path, stream_path, ord) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    arrayOf(id, name, country, genre, "/images/radio/$id.png", "/radio/$id", ord)
                )
                // Each radio gets exactly one radios_cities row here, with its city and frequency
                // text.
                db.execSQL("INSERT INTO radios_cities (radio, city, frequency) VALUES (?, ?, ?)", arrayOf(id, city, frequency))
            }
            // Destructures each List row by position; the fourth element is the nested episode
            // list.
            for ((id, name, artist, episodes) in podcasts) {
                // Unlike the relative radio paths, artwork is stored as an absolute value: the
                // stream server value followed by /images/podcast/1.png for podcast 1.
                db.execSQL(
                    "INSERT INTO podcast_catalogue (id, name, artist_name, artwork_url) VALUES (?, ?, ?, ?)",
                    arrayOf(id, name, artist, "$streamServer/images/podcast/$id.png")
                )
                // Episode stream paths combine podcast and episode ids. Podcast 1, episode 2 gives
                // /podcast/1/2.
                for ((episode, title, duration) in episodes as List<List<Any>>) {
                    db.execSQL(
                        "INSERT INTO podcast_episode (id, podcast, title, stream_path, duration) VALUES (?, ?, ?, ?, ?)",
                        arrayOf(episode, id, title, "/podcast/$id/$episode", duration)
                    )
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Add the sixth and seventh array components used by the radio-row destructuring above.
     */
    private operator fun <T> Array<T>.component6() = this[5]
    private operator fun <T> Array<T>.component7() = this[6]
}
