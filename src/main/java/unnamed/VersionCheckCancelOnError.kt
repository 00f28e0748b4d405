/*
 * Callback that cancels the stored version-check request for any error, including null.
 */
package unnamed

import com.tool.baselib.http.model.BaseResp
import com.tool.doodle.http.model.VersionResp

class VersionCheckCancelOnError(
    private val request: ApiCall<BaseResp<VersionResp>>
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        request.cancel()
    }
}
