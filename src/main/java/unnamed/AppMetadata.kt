/*
 * Holds saved-document metadata. Fields marked @Expose are meant for Gson, while the @Transient
 * file info and id stay out of serialized output.
 */
package unnamed

import com.google.gson.annotations.Expose

data class AppMetadata(
    @Expose
    val backgroundColor: Int,
    @Expose
    val pageCount: Int,
    @Expose
    val currentPageIndex: Int,
    @Expose
    val saveTime: Long,
    @Expose
    val version: Int,
    /**
     * 应用版本号
     */
    @Expose
    val appVersion: String? = null,
    @Transient
    val fileInfo: FileInfo? = null,
    @Transient
    val fileId: String? = null
)
