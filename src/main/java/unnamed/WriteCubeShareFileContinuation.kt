package unnamed

import java.io.File
import java.io.FileOutputStream

suspend fun FileEffectHandler.writeCubeShareFile(file: FileInfo, content: String): File {
    val context = context.context
    val shareDir = File(context.cacheDir, "cube_share").apply { if (!exists()) mkdirs() }
    // Limits passed here: one day in ms (86,400,000) and 30 MiB in bytes (31,457,280).
    ViewportUtils.trimCache(shareDir, 24 * 60 * 60 * 1000L, 30 * 1024 * 1024L, 50, "CubeShareCache")
    val fileName = FileNameUtils.invalidCharsRegex.replace(file.name, "_")
        .let { if (it.isBlank()) "whiteboard_${file.id}" else it }
    val targetFile = File(shareDir, fileName)
    val exported = dependencies.annotationRepository.exportCanvasToFile(file.id, targetFile)
    if (exported) return targetFile
    // Used only when the export returned false: writes the raw content as UTF-8 and overwrites any
    // file with the same name.
    FileOutputStream(targetFile).buffered().use { it.write(content.toByteArray()) }
    return targetFile
}
