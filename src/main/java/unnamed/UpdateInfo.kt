package unnamed

import com.tool.doodle.http.model.VersionResp

/** A newer version offered by the server's version check. */
data class UpdateInfo(
    val versionCode: Int,
    val description: String,
    val downloadUrl: String,
    val isForceUpdate: Boolean
)

/** A forced update: the server says so, or the installed version is below the server's minimum. */
fun buildUpdateInfo(resp: VersionResp, currentVersion: Int): UpdateInfo = UpdateInfo(
    versionCode = resp.version,
    description = resp.describe ?: "",
    downloadUrl = resp.downloadUrl,
    isForceUpdate = resp.forceUpdate || currentVersion < resp.min_version
)
