/*
 * A function object that returns the save-dialog ad frequency config from VipConfigManager on each
 * call.
 */
package unnamed

import com.tool.doodle.vip.config.VipConfigManager

object SaveAdFrequencyProvider : () -> SaveDialogAdFrequencyConfig {
    override fun invoke(): SaveDialogAdFrequencyConfig {
        return VipConfigManager.saveDialogAdFrequencyConfig
    }
}
