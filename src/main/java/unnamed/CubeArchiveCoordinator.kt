/*
 * Builds one asset record per source file, wraps the records in a manifest, then streams the
 * manifest, the board JSON and each source file into a single zip, in that order.
 */
package unnamed

import com.tool.doodle.data.storage.CubeArchiveAsset
import com.tool.doodle.data.storage.CubeArchiveManifest
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Writes a .cube archive in the form CubeArchiveReader accepts: manifest.json, board.json and the asset images. */
object CubeArchiveCoordinator {

    fun createArchive(archiveFile: File, cubContent: String, resourceId: String, sources: List<ImageAsset>) {
        // Records follow the order of sources; a file with no extension is named as jpeg, and each
        // character of the asset id outside letters, digits, dot, underscore and hyphen becomes an
        // underscore, so id "a/b" on "x.png" gives assets/images/a_b.png.
        val assets = sources.map { source ->
            val extension = source.file.extension.ifEmpty { "jpeg" }
            CubeArchiveAsset(
                assetId = source.assetId,
                path = "assets/images/${source.assetId.replace(Regex("[^A-Za-z0-9._-]"), "_")}.$extension",
                mimeType = source.mimeType,
                width = source.width,
                height = source.height,
                size = source.file.length(),
                sha256 = Sha256Hex.sha256Hex(source.file)
            )
        }
        // The manifest carries the format tag, format version 1, the caller's resource id and the
        // name of the board entry written below.
        val manifest = CubeArchiveManifest("superboard-cube", 1, resourceId, "board.json", assets)
        ZipOutputStream(archiveFile.outputStream().buffered()).use { zip ->
            zip.putNextEntry(ZipEntry("manifest.json"))
            zip.write(JsonParser().toJson(manifest).toByteArray(Charsets.UTF_8))
            zip.closeEntry()
            zip.putNextEntry(ZipEntry("board.json"))
            zip.write(cubContent.toByteArray(Charsets.UTF_8))
            zip.closeEntry()
            // assets[index] belongs to sources[index] because map keeps list order, so each file
            // lands under the path its manifest record names.
            sources.forEachIndexed { index, source ->
                zip.putNextEntry(ZipEntry(assets[index].path))
                // copyTo writes into the open entry; use closes only the input file and leaves the
                // zip open for the next entry.
                source.file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
    }
}
