/*
 * Reloads the view model's privileges on every config change; the new config itself is not used.
 */
package unnamed

import com.tool.doodle.presentation.screen.vip.OpenVipViewModel

class VipViewModelConfigListener(val model: OpenVipViewModel) : Function1<VipConfig, Unit> {
    override fun invoke(newConfig: VipConfig) {
        model.loadPrivileges()
    }
}
