/*
 * Declares the version 4 Room database with a single table of RepresentationData rows, whose
 * representation column is stored through ReadableRepresentationConverter; Room generates the
 * implementation and the DAO it returns.
 */
package fi.lanrovia.hbx.api.client.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import fi.lanrovia.hbx.api.client.room.dao.ReadableRepresentationConverter
import fi.lanrovia.hbx.api.client.room.dao.RepresentationDao
import fi.lanrovia.hbx.api.client.room.dao.RepresentationData

/**
 * Implementation of [RoomDatabase] that holds representations.
 */
@Database(version = 4, entities = [RepresentationData::class], exportSchema = false)
@TypeConverters(ReadableRepresentationConverter::class)
abstract class RepresentationDatabase : RoomDatabase() {
    abstract fun representationDao(): RepresentationDao
}
