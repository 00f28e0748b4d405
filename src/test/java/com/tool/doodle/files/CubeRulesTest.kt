/*
 * Checks the .cube archive rules from the outside. An archive written by CubeArchiveCoordinator
 * must read back through CubeArchiveReader, and hand-built ZIPs that each break one rule must fail
 * with a set message. The helpers write those ZIPs to temporary files and turn a read into its
 * exception message, so each case is one assertion. Two smaller checks cover BoardLoader's scan of
 * legacy JSON and FileNameSanitizer's reduction of an import name to a single .cube file name.
 */
package com.tool.doodle.files

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import unnamed.BoardLoader
import unnamed.CubeArchiveCoordinator
import unnamed.CubeArchiveReader
import unnamed.FileNameSanitizer
import unnamed.ImageAsset
import unnamed.JsonParser
import unnamed.Sha256Hex
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class CubeRulesTest {
    /**
     * TemporaryFolder gives each test its own directory and deletes it afterwards, so the ZIPs and
     * images made here never collide between tests.
     */
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Writes the entries in the given order into a fresh temporary file, one entry per name with
     * exactly the given bytes, and returns that file.
     */
    private fun zip(vararg entries: Pair<String, ByteArray>) = tmp.newFile().also { f ->
        ZipOutputStream(f.outputStream()).use { z -> entries.forEach { (n, b) -> z.putNextEntry(ZipEntry(n)); z.write(b); z.closeEntry() } }
    }

    /**
     * Builds a manifest that declares one asset with the real byte count. The default hash is
     * taken over the bytes read as ISO-8859-1, where each byte becomes exactly one char. Pass a
     * different hash to force a mismatch.
     */
    private fun manifest(assetPath: String, bytes: ByteArray, hash: String = Sha256Hex.sha256Hex(bytes.toString(Charsets.ISO_8859_1))) =
        """{"format":"superboard-cube","containerVersion":1,"documentId":"d","boardData":"board.json","assets":[{"assetId":"a","path":"$assetPath","mimeType":"image/png","width":1,"height":1,"size":${bytes.size},"sha256":"$hash"}]}"""

    /**
     * Returns the message of whatever readManifest throws, or null when the archive is accepted,
     * so a wrong acceptance shows up as a null in the assertion.
     */
    private fun rejection(file: File) = runCatching { CubeArchiveReader(JsonParser()).readManifest(file) }.exceptionOrNull()?.message

    @Test
    fun archiveWrittenByTheAppPassesValidation() {
        val image = tmp.newFile("i.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val archive = tmp.newFile("a.cube")
        CubeArchiveCoordinator.createArchive(archive, "{}", "doc", listOf(ImageAsset("a", image, "image/png", 1, 1)))
        val manifest = CubeArchiveReader(JsonParser()).readManifest(archive)
        // The archive names the asset under assets/images/ with a .png ending, which is the layout
        // the hand-built cases below copy.
        assertEquals(listOf("assets/images/a.png"), manifest.assets.map { it.path })
    }

    @Test
    fun malformedArchivesAreRejected() {
        // Each case below differs from a valid archive in one point: an extra entry, a
        // parent-directory entry name, an asset outside assets/images/, a wrong hash, or a missing
        // board.json.
        val img = byteArrayOf(7, 7, 7)
        val good = manifest("assets/images/a.png", img).toByteArray()
        assertEquals("ZIP contains undeclared entries",
            rejection(zip("manifest.json" to good, "board.json" to "{}".toByteArray(), "assets/images/a.png" to img, "extra.txt" to img)))
        // This ZIP also lacks the declared asset, yet the expected message is the unsafe path, so
        // that check has to report first.
        assertEquals("Unsafe ZIP entry path",
            rejection(zip("manifest.json" to good, "board.json" to "{}".toByteArray(), "../evil" to img)))
        assertEquals("Asset outside image directory",
            rejection(zip("manifest.json" to manifest("a.png", img).toByteArray(), "board.json" to "{}".toByteArray(), "a.png" to img)))
        assertEquals("Asset hash mismatch: a",
            rejection(zip("manifest.json" to manifest("assets/images/a.png", img, "0".repeat(64)).toByteArray(), "board.json" to "{}".toByteArray(), "assets/images/a.png" to img)))
        // Only the manifest is present, so the declared asset is missing too, and the expected
        // message is still the board.json one.
        assertEquals("board.json is missing", rejection(zip("manifest.json" to good)))
    }

    @Test
    fun legacyJsonScanFindsTheBoardKeys() {
        val withList = tmp.newFile().apply { writeText("""{"boardId":"x","boardList":[{"dataList":[]}]}""") }
        val without = tmp.newFile().apply { writeText("""{"other":1}""") }
        val broken = tmp.newFile().apply { writeText("""{"boardList":[""") }
        // The first flag follows the presence of a boardList key; the second stays false in both
        // inputs. Truncated JSON gives Failure rather than a partial result.
        assertEquals(BoardLoader.BoardLoadResult.Success(true, false), BoardLoader.scan(withList))
        assertEquals(BoardLoader.BoardLoadResult.Success(false, false), BoardLoader.scan(without))
        assertTrue(BoardLoader.scan(broken) is BoardLoader.BoardLoadResult.Failure)
    }

    @Test
    fun importNamesAreSanitisedToOneCubeSegment() {
        // The sanitizer is built from the raw name and a length limit, then called with a fallback
        // that supplies the stem when nothing usable is left.
        val fallback = { "import_1" }
        // Directory parts are dropped, so only the last path segment remains.
        assertEquals("passwd.cube", FileNameSanitizer("../../etc/passwd.cube", 96)(fallback))
        // Characters such as ':' and '*' become '_', and the trailing .json plus the upper-case
        // .CUBE collapse into one lower-case .cube.
        assertEquals("a_b_c.cube", FileNameSanitizer("a:b*c.CUBE.json", 96)(fallback))
        // The blank stem falls back to import_1, and the extension is still appended.
        assertEquals("import_1.cube", FileNameSanitizer(" .cube ", 96)(fallback))
        // The limit of 96 covers the whole name, extension included.
        assertEquals(96, FileNameSanitizer("x".repeat(300), 96)(fallback).length)
    }
}
