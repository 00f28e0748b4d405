/*
 * Validates a ZIP cube archive and returns its parsed manifest. readManifest opens the file once
 * and collects every entry name through ZipEntryPathValidator. It then parses manifest.json with
 * the supplied parser and checks the manifest fields and asset list against the archive's actual
 * contents. The private helpers each stream one entry: readTextEntry decodes it as UTF-8 text,
 * measureEntrySize counts its decompressed bytes, and computeSha256Hex hashes it. Every failed
 * check throws from require or error, so a returned manifest has passed all of them.
 */
package unnamed

import com.tool.doodle.data.storage.CubeArchiveManifest
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class CubeArchiveReader(val gson: JsonParser) {

    fun readManifest(file: File): CubeArchiveManifest {
        require(FileUtils.detectFileType(file) == ArchiveFormat.ZIP) { "Not a ZIP cube archive" }
        require(file.length() <= 100 * 1024 * 1024L) { "Archive is too large" }

        // Entry names are gathered before any manifest check, so a single unsafe path or directory
        // entry rejects the archive even when the manifest is valid.
        ZipFile(file).use { zip ->
            val entries = zip.entries().asSequence().map(ZipEntryPathValidator).toSet()
            val manifestEntry = zip.getEntry("manifest.json") ?: error("manifest.json is missing")
            val boardEntry = zip.getEntry("board.json") ?: error("board.json is missing")
            val manifest = gson.fromJson(CubeArchiveManifest::class.java, readTextEntry(zip, manifestEntry))
                ?: error("manifest.json is invalid")

            require(manifest.format == "superboard-cube") { "Unsupported cube format" }
            require(manifest.containerVersion == 1) {
                "Unsupported cube container version"
            }
            require(manifest.boardData == "board.json") { "Unsupported board data path" }
            require(manifest.assets.size <= 20) { "Too many assets" }
            manifest.assets.forEach { asset ->
                require(asset.assetId.isNotBlank()) { "Asset id is empty" }
                require(asset.path.startsWith("assets/images/")) { "Asset outside image directory" }
                require(FileUtils.isSafeRelativePath(asset.path)) { "Unsafe asset path" }
                require(asset.size in 1..10 * 1024 * 1024L) { "Invalid asset size: ${asset.assetId}" }
            }
            require(manifest.assets.map { it.path }.distinct().size == manifest.assets.size) {
                "Duplicate asset path"
            }
            val allowedEntries = setOf("manifest.json", boardEntry.name) + manifest.assets.map { it.path }
            // Set equality means every entry must be declared and every declared path must be
            // present; for example, an extra thumbnail.png or a listed asset that is absent both
            // fail here.
            require(entries == allowedEntries) { "ZIP contains undeclared entries" }
            // The size is counted from the decompressed stream, not the entry header;
            // measureEntrySize stops at 200 MiB on its own, so this lowers the board's cap to 20
            // MiB.
            require(measureEntrySize(zip, boardEntry) <= 20 * 1024 * 1024L) {
                "Board data is too large"
            }

            // Running total of decompressed asset bytes; the manifest and board are not counted.
            var expanded = 0L
            manifest.assets.forEach { asset ->
                val entry = zip.getEntry(asset.path) ?: error("Missing asset: ${asset.assetId}")
                // Each asset is streamed twice, first to count and then to hash, and the hash is
                // computed only after the size matches.
                val size = measureEntrySize(zip, entry)
                require(size == asset.size) { "Asset size mismatch: ${asset.assetId}" }
                // The computed hash is lowercase hex, so the comparison with the manifest string
                // is case-sensitive.
                require(computeSha256Hex(zip, entry) == asset.sha256) { "Asset hash mismatch: ${asset.assetId}" }
                expanded += size
                require(expanded <= 200 * 1024 * 1024L) {
                    "Archive expands beyond limit"
                }
            }
            return manifest
        }
    }

    private fun readTextEntry(file: ZipFile, entry: ZipEntry): String {
        // The initial capacity is the smaller of 1 MiB and DEFAULT_BUFFER_SIZE; the stream grows
        // as chunks arrive, up to the 1 MiB cap below.
        val output = ByteArrayOutputStream(minOf(1024 * 1024, DEFAULT_BUFFER_SIZE))
        file.getInputStream(entry).use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var total = 0
            while (true) {
                val count = input.read(buffer)
                if (count < 0) break
                total += count
                // The check runs before the write, so an entry of 1 MiB plus one byte throws
                // without buffering that last chunk.
                require(total <= 1024 * 1024) { "ZIP text entry is too large" }
                output.write(buffer, 0, count)
            }
        }
        return output.toByteArray().toString(Charsets.UTF_8)
    }

    private fun measureEntrySize(file: ZipFile, entry: ZipEntry): Long {
        var total = 0L
        file.getInputStream(entry).use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val count = input.read(buffer)
                if (count < 0) break
                total += count
                // Caps the read so a highly compressed entry is not inflated without bound before
                // the caller applies its own limit.
                require(total <= 200 * 1024 * 1024L) { "ZIP entry is too large" }
            }
        }
        return total
    }

    private fun computeSha256Hex(file: ZipFile, entry: ZipEntry): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.getInputStream(entry).use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val count = input.read(buffer)
                if (count < 0) break
                digest.update(buffer, 0, count)
            }
        }
        // Each of the 32 digest bytes becomes two lowercase hex digits, giving a 64-character
        // string.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
