package unnamed

import com.tool.doodle.data.storage.CubeArchiveManifest
import java.io.File

/** A .cube archive read back: its manifest, the board JSON and the extracted asset files by asset id. */
data class CubeArchive(
    val manifest: CubeArchiveManifest,
    val boardJson: String,
    val assetFiles: Map<String, File>
)
