/*
 * Unpacks a cube archive ZIP into an output directory and returns its manifest, the board JSON
 * text and a map from asset id to extracted file. CubeArchiveReader reads and checks the manifest
 * first. Entries are then streamed out one by one, and each path is checked twice: once as a
 * relative name, then after canonical resolution against the workspace.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipFile

class CubeArchiveLoader {
    private val manifestParser = JsonParser()

    fun loadArchive(archive: File, outputDir: File): CubeArchive {
        val manifest = CubeArchiveReader(manifestParser).readManifest(archive)
        outputDir.mkdirs()

        val files = LinkedHashMap<String, File>()
        // Read through the central directory, as readManifest validated it, so the bytes written
        // are the ones whose sizes and hashes were checked.
        ZipFile(archive).use { zip ->
            for (entry in zip.entries()) {
                require(FileUtils.isSafeRelativePath(entry.name)) { "Unsafe ZIP entry path" }
                require(!entry.isDirectory) { "Directory entries are not supported" }
                val file = zip.getInputStream(entry).use { extractEntry(it, entry.name, outputDir) }
                // put returns the previous mapping, so a second entry with the same name fails
                // instead of silently replacing the first record.
                require(files.put(entry.name, file) == null) { "Duplicate ZIP entry" }
            }
        }

        // board.json must be a top-level entry; if it is absent, checkNotNull throws
        // IllegalStateException.
        val boardFile = checkNotNull(files["board.json"]) { "board.json is missing" }
        // Every manifest asset must match an extracted entry by path. Entries that the manifest
        // does not name are still written to disk but are left out of assetFiles.
        return CubeArchive(
            manifest = manifest,
            boardJson = boardFile.readText(),
            assetFiles = manifest.assets.associate { asset ->
                asset.assetId to (files[asset.path] ?: error("Missing asset: ${asset.assetId}"))
            }
        )
    }

    private companion object {
        fun extractEntry(input: InputStream, entryName: String, workspace: File): File {
            val target = File(workspace, entryName)
            // Canonical paths resolve .. segments and symlinks, so a name such as a/../../x that
            // lands outside the workspace is rejected.
            require(target.canonicalFile.toPath().startsWith(workspace.canonicalFile.toPath())) {
                "ZIP entry escapes workspace"
            }
            target.parentFile?.mkdirs()
            FileOutputStream(target).use { output ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    // read returns -1 at the end of the entry.
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                }
            }
            return target
        }

    }
}
