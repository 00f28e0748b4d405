/*
 * Picks an app-store target by matching the lowercased device manufacturer, then works through a
 * chain of launch attempts. It first tries that target through MarketLauncher.launchMarket, then
 * repeats the call with no package names, then opens a browser view of the item's fallbackUrl or
 * the target's webUrl, and finally shows a long Toast. Each step runs only when the step before it
 * reports failure. The class is called as a plain no-argument function.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import unnamed.MarketLauncher.MarketTarget

/**
 * 根据设备厂商定向拉起应用市场，支持后备方案与回退 Toast。
 *
 * - Huawei  → `com.huawei.appmarket`，网页后备为 AppGallery 页面
 * - Honor   → `com.hihonor.appmarket` / `com.huawei.appmarket`
 * - Xiaomi/Redmi → `com.xiaomi.market`，网页后备为小米应用商店页面
 * - Vivo    → `com.bbk.appstore`
 * - Oppo/OnePlus → `com.heytap.market` / `com.oppo.market`
 * - 仍失败  → 不指定应用市场包名再尝试一次
 * - Web     → 后备 [DeveloperAppItem.fallbackUrl] 或厂商网页
 * - 全部失败 → Toast 引导用户手动搜索
 */
class AppMarketLauncher(
    val context: Context,
    val appInfo: DeveloperAppItem
) : () -> Unit {
    override fun invoke() {
        val packageName = appInfo.packageName
        // Lowercasing lets the substring checks below match any capitalisation, so "Xiaomi"
        // becomes "xiaomi".
        val manufacturer = Build.MANUFACTURER.lowercase()

        // Branches are tested in order and the first substring match wins. Manufacturers that
        // match no branch get null, which skips the targeted attempt. Only two of the branches
        // supply a webUrl.
        val marketTarget: MarketTarget? = when {
            manufacturer.contains("huawei") -> MarketTarget(
                webUrl = "https://appgallery.huawei.com/app/APPGALLERY_APP_ID",
                packageNames = listOf("com.huawei.appmarket")
            )
            manufacturer.contains("honor")  -> MarketTarget(
                packageNames = listOf("com.hihonor.appmarket", "com.huawei.appmarket")
            )
            manufacturer.contains("xiaomi") || manufacturer.contains("redmi") -> MarketTarget(
                webUrl = "https://app.mi.com/details?id=$packageName",
                packageNames = listOf("com.xiaomi.market")
            )
            manufacturer.contains("vivo")   -> MarketTarget(
                packageNames = listOf("com.bbk.appstore")
            )
            manufacturer.contains("oppo") || manufacturer.contains("oneplus") -> MarketTarget(
                packageNames = listOf("com.heytap.market", "com.oppo.market")
            )
            else -> null
        }

        // The && short-circuits, so launchMarket is never called with a null target.
        val success = marketTarget != null &&
                MarketLauncher.launchMarket(context, packageName, marketTarget)

        if (!success) {
            if (!MarketLauncher.launchMarket(context, packageName, MarketTarget(emptyList(), null))) {
                // The item's own fallbackUrl takes precedence, and the target's webUrl is used
                // only when it is null. For branches without a webUrl, or with no target at all,
                // this can still be null.
                val fallbackUrl = appInfo.fallbackUrl ?: marketTarget?.webUrl
                var launched = false
                if (fallbackUrl != null) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)).apply {
                            // The context may not be an Activity, and starting an activity from a
                            // non-Activity context without NEW_TASK throws.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                        // This is reached only if startActivity returns. Only
                        // ActivityNotFoundException is caught, so any other exception propagates
                        // out of invoke.
                        launched = true
                    } catch (_: ActivityNotFoundException) {}
                }
                // The Toast is shown when there was no URL or no app could handle it.
                if (!launched) {
                    Toast.makeText(
                        context,
                        "未找到应用市场，请手动搜索：\u9632\u64a4\u56de\u6d88\u606f",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
