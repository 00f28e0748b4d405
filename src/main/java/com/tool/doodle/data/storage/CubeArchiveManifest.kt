/*
 * Groups a document's board data, format fields and list of archive assets.
 */
package com.tool.doodle.data.storage

data class CubeArchiveManifest(
    val format: String,
    val containerVersion: Int,
    val documentId: String,
    val boardData: String,
    val assets: List<CubeArchiveAsset>,
)
