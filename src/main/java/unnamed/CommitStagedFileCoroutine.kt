/*
 * Moves a staged temp file onto its target path and marks its stage record "prepared". If a file
 * already sits at the target, it is first renamed into a new backup file. Only then is the temp
 * file renamed onto the target. The record is then saved through cubeStageDao and logged. A
 * missing DAO or temp file stops the call before any file moves, and a rename failure throws
 * IOException.
 */
package unnamed

import java.io.File
import java.io.IOException

/**
 * 文件：CommitStagedFileCoroutine.kt
 * 功能：挂起提交 staged 文件
 * 职责：将 staged 文件提升到目标路径，已有目标文件先备份，并把 stage 记录更新为 "prepared"。
 */
suspend fun CubeFileStorage.commitStagedFile(
    entity: CubeFileStorage.StageHandle,
): CubeFileStorage.StageHandle {
    val dao = cubeStageDao ?: error("CubeStageDao not attached")
    val sourceFile = File(entity.entity.tempPath)
    if (!sourceFile.exists()) throw IOException("Temp file missing: ${entity.entity.tempPath}")
    val targetFile = resolveTargetFile(entity.entity.relativePath)
    var backupFile: File? = null

    if (targetFile.exists()) {
        val backupDir = backupDirectory.value
        CubeFileStorage.ensureDirectory(backupDir)
        val baseName = targetFile.name.substringBeforeLast(".")
        // Builds the backup name from the name before the last dot plus "_bk", cut to 40
        // characters, so "report.pdf" gives the prefix "report_bk".
        var prefix = "${baseName}_bk".ifBlank { "cube_file" }.take(40)
        // createTempFile 要求前缀至少 3 个字符
        if (prefix.length < 3) prefix = prefix.padEnd(3, '_')
        backupFile = File.createTempFile(prefix, ".bak", backupDir)
        // createTempFile has already made an empty backup file, so if the rename fails it is
        // deleted to avoid leaving a stray file.
        if (!targetFile.renameTo(backupFile)) {
            backupFile.delete()
            throw IOException("Failed to backup existing file: ${targetFile.absolutePath}")
        }
        EventLogger.logEvent(
            "cube_stage_backup_created",
            "stageId" to entity.entity.id,
            "relativePath" to entity.entity.relativePath,
            "backup" to backupFile.absolutePath,
        )
    }

    if (!sourceFile.renameTo(targetFile)) {
        // If the staged file can't be promoted, the backup is renamed back so the original target
        // is restored before the exception; this rename's result is not checked.
        backupFile?.renameTo(targetFile)
        throw IOException("Failed to promote staged file to target: ${targetFile.absolutePath}")
    }

    val prepared = entity.entity.copy(
        targetPath = targetFile.absolutePath,
        backupPath = backupFile?.absolutePath,
        state = "prepared",
        updatedAt = System.currentTimeMillis(),
    )
    // The record is saved before the handle's entity is replaced, so if update throws, the files
    // have already moved but the handle still holds the old entity.
    dao.update(prepared)
    entity.entity = prepared
    EventLogger.logEvent(
        "cube_stage_prepared",
        "stageId" to prepared.id,
        "relativePath" to entity.entity.relativePath,
        "backupPath" to (backupFile?.absolutePath ?: ""),
    )
    return entity
}
