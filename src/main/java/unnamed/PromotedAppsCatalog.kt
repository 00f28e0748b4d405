/*
 * A fixed list of three promoted-app entries, each with an icon resource, display name,
 * description and package name; only the third also sets a fallbackUrl.
 */
package unnamed

import com.tool.doodle.R

object PromotedAppsCatalog {
    /**
     * Built once, when the object is first accessed, as a read-only list.
     */
    val promotedApps: List<DeveloperAppItem> = listOf(
        DeveloperAppItem(
            iconResId = R.drawable.ic_car_notes,
            name = "用车记账",
            description = "记录每次出行成本",
            packageName = "com.example.carnotes"
        ),
        DeveloperAppItem(
            iconResId = R.drawable.ic_car_sickness,
            name = "防晕车",
            description = "缓解乘车不适",
            packageName = "com.example.carsicknessprevention"
        ),
        DeveloperAppItem(
            iconResId = R.drawable.ic_arrow_forward,
            name = "防撤回消息",
            description = "查看已撤回的聊天消息",
            packageName = "com.example.antiwithdraw",
            fallbackUrl = "https://app.mi.com/details?id=com.example.antiwithdraw"
        )
    )
}
