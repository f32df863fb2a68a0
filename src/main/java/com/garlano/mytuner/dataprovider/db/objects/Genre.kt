package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import java.io.Serializable

/** A genre of the catalogue (table genre), with the number of its stations. */
data class Genre(val id: Long, val name: String, val stationsCount: Int) : Serializable {
    companion object {
        @JvmStatic
        fun getAll(session: DaoSession): List<Genre> = session.queryList(
            "SELECT g.id, g.name, (SELECT COUNT(*) FROM radio r WHERE r.genre = g.id AND NOT r.hidden) " +
                    "FROM genre g ORDER BY g.name", emptyList()
        ) { Genre(it.getLong(0), it.getString(1), it.getInt(2)) }
    }
}
