/*
 * Declares an empty abstract RoomDatabase subtype that GtDatabase_Impl extends and implements.
 */
package de.pellatec.truth.components.room;

import androidx.room.RoomDatabase;

public abstract class GtDatabase extends RoomDatabase {

}
