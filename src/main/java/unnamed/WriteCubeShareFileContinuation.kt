package unnamed

import java.io.File
import java.io.FileOutputStream

suspend fun FileEffectHandler.writeCubeShareFile(file: FileInfo, content: String): File {
    val context = context.applicationContext
    val shareDir = File(context.cacheDir, "cube_share").apply { if (!exists()) mkdirs() }
    // Limits passed here: one day in ms (86,400,000) and 30 MiB in bytes (31,457,280).
    ViewportUtils.trimCache(shareDir, 24 * 60 * 60 * 1000L, 30 * 1024 * 1024L, 50, "CubeShareCache")
    // The .cube extension lets the receiving app (and CubeImportActivity) recognise the file.
    val fileName = FileNameUtils.invalidCharsRegex.replace(file.fileName, "_")
        .let { FileNameUtils.ensureCubeExtension(if (it.isBlank()) "whiteboard_${file.id}" else it) }
    val targetFile = File(shareDir, fileName)
    // A file stored as a .cube archive is copied as it is.
    val exported = repos.file.shareRecordRepository.uploadFile(file.id, targetFile).getOrDefault(false)
    if (exported) return targetFile
    // Used only when the export returned false: writes the raw content as UTF-8 and overwrites any
    // file with the same name.
    FileOutputStream(targetFile).buffered().use { it.write(content.toByteArray()) }
    return targetFile
}
