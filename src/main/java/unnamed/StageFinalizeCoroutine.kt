/*
 * Finalizes a staged entry: it deletes any recorded temp file, removes the stage row by id, then
 * logs the event.
 */
package unnamed

import com.tool.doodle.data.database.dao.CubeStageDao
import java.io.File

internal suspend fun CubeStageDao?.finalizeStage(commit: FinalizeResult) {
    // A null receiver throws IllegalStateException here, before anything is deleted.
    val dao = checkNotNull(this) { "CubeStageDao not attached" }
    val tempFilePath = commit.entry.tempFilePath
    if (tempFilePath != null) {
        File(tempFilePath).delete()
    }
    dao.deleteById(commit.entry.stageId)
    EventLogger.logEvent(
        "cube_stage_finalized",
        "stageId" to commit.entry.stageId,
        "relativePath" to commit.entry.relativePath
    )
}
