/*
 * Rolls back a staged cube file. It cleans up files according to the recorded stage, deletes the
 * stage row through the DAO and logs the rollback.
 */
package unnamed

internal object StageRollbackContinuation {

    suspend fun run(owner: CubeFileStorage, handle: CubeFileStorage.StageHandle, reason: String?) {
        // Fails before touching any file if no DAO is attached.
        val dao = owner.cubeStageDao ?: throw IllegalStateException("CubeStageDao not attached")
        val state = handle.record.state()
        // The record's state is matched against each CubeRow key; target is null when no key
        // matches.
        val target = CubeRow.values().firstOrNull { it.key == state }

        // An unrecognized state is rolled back like the first stage
        when (target) {
            null, CubeRow.STAGE_FILE_WRITTEN -> {
                owner.deleteFile(handle.record.file())
            }

            CubeRow.STAGE_ACKNOWLEDGED, CubeRow.STAGE_STAGED -> {
                owner.removeStageFiles(handle.record)
            }
        }

        // The row is deleted only after file cleanup returns, so a cleanup that throws leaves the
        // row in place.
        dao.deleteById(handle.record.stageId())

        // A null reason is logged as "unknown".
        EventLogger.logEvent(
            "cube_stage_rolled_back",
            "stageId" to handle.record.stageId(),
            "relativePath" to handle.record.relativePath(),
            "reason" to (reason ?: "unknown")
        )
    }
}
