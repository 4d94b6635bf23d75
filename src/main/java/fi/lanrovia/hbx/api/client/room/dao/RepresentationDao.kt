/*
 * Room DAO over the representations table, keyed by the self href: the two queries return Flows
 * that emit again when the table changes, while insert, delete and update write directly.
 */
package fi.lanrovia.hbx.api.client.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Class that defines [methods][Query] for [RepresentationData] objects.
 */
@Dao
interface RepresentationDao {

    @Query("SELECT * FROM representations")
    fun getAllRepresentations(): Flow<List<RepresentationData>?>

    /**
     * REPLACE makes inserting a row whose self already exists overwrite that row, so insert also
     * serves as an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(representation: RepresentationData)

    @Delete
    fun delete(representation: RepresentationData)

    /**
     * Emits null while no row has this self href.
     */
    @Query("SELECT * FROM representations WHERE self = :href")
    fun getRepresentationById(href: String): Flow<RepresentationData?>

    @Update
    fun update(representation: RepresentationData)
}
