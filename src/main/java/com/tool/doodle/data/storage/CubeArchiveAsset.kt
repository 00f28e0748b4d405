/*
 * Immutable record of one archive asset's path, type, dimensions, size and SHA-256.
 */
package com.tool.doodle.data.storage

data class CubeArchiveAsset(
    val assetId: String,
    val path: String,
    val mimeType: String,
    val width: Int,
    val height: Int,
    val size: Long,
    val sha256: String,
)
