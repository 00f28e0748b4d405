/*
 * Turns the result of a version request into an UpdateState for the suspended caller. Request
 * failures and processing errors become Error, a server version above the installed one becomes
 * Success with update info, and anything else becomes Idle.
 */
package unnamed

import android.content.pm.PackageManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

import com.tool.doodle.http.model.VersionResp

class VersionCheckCallback(
    private val context: UpdateManager,
    private val continuation: CancellableContinuation<UpdateState>
) : PaymentResultHandler() {

    override fun onFailure(message: String?) {
        continuation.resumeWith(Result.success(UpdateState.Error(message ?: "网络请求失败")))
    }

    override fun onSuccess(data: Any?) {
        val resp = data as VersionResp
        try {
            resp.toString()

            val app = context.appContext
            val pm = app.packageManager
            // If the package lookup fails, the installed version counts as 0, so any positive
            // server version is treated as newer.
            val currentVersion = try {
                pm.getPackageInfo(app.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                0
            }

            // For example, server 12 against installed 11 gives Success, while 11 against 11 gives
            // Idle.
            if (resp.version > currentVersion) {
                val updateInfo = buildUpdateInfo(resp, currentVersion)
                continuation.resumeWith(Result.success(UpdateState.Success(updateInfo)))
            } else {
                continuation.resumeWith(Result.success(UpdateState.Idle))
            }
        } catch (e: Exception) {
            continuation.resumeWith(Result.success(UpdateState.Error(e.message ?: "处理版本信息失败")))
        }
    }
}
