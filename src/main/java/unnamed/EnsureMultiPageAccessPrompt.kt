/*
 * Wraps the multi-page feature check in a callable object that prompts from the current activity,
 * passing in a result computed beforehand.
 */
package unnamed

import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager
import com.tool.doodle.vip.VipFeatureManager.VipAccessCheckResult

class EnsureMultiPageAccessPrompt(
    private val business: SaveBusiness,
    private val listener: VipAccessCheckResult,
) {
    suspend operator fun invoke(): Boolean? {
        // Null means there is no activity to prompt from, not a denial.
        val activity = business.appContextHolder.activityRef?.get() ?: return null
        return VipFeatureManager.checkAndPrompt(activity, VipFeature.MULTI_PAGE, precomputedResult = listener)
    }
}
