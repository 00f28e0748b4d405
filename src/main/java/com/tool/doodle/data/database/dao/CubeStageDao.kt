/*
 * Room DAO for cube_stage rows, each a staged file keyed by id with a unique relative_path.
 */
package com.tool.doodle.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.tool.doodle.data.database.entity.CubeStageEntity

@Dao
interface CubeStageDao {

    /**
     * ABORT makes a duplicate id or relative_path throw instead of replacing the row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(entity: CubeStageEntity)

    /**
     * Changes only state and timestamp, and an unknown id updates nothing.
     */
    @Query("UPDATE cube_stage SET state = :state, updated_at = :updatedAt WHERE id = :id")
    suspend fun updateState(id: String, state: String, updatedAt: Long)

    @Query("SELECT * FROM cube_stage")
    suspend fun getAll(): List<CubeStageEntity>

    @Query("DELETE FROM cube_stage WHERE id = :id")
    suspend fun deleteById(id: String)

    @Update
    suspend fun update(entity: CubeStageEntity)
}
