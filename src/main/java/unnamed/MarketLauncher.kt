/*
 * Opens a store details page for a package. It tries each listed store package in order, or a
 * single unrestricted intent when none are listed, and reports whether any activity started.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object MarketLauncher {
    data class MarketTarget(
        val packageNames: List<String>,
        val webUrl: String? = null
    )

    @JvmStatic
    fun launchMarket(context: Context, packageName: String, target: MarketTarget): Boolean {
        val baseIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).apply {
            // NEW_TASK lets this start from a context that is not an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val intents = if (target.packageNames.isEmpty()) {
            listOf(baseIntent)
        } else {
            // Each copy keeps the data and flags but is pinned to one store, so a missing store
            // throws and the next one is tried.
            target.packageNames.map { marketPackage ->
                Intent(baseIntent).apply { setPackage(marketPackage) }
            }
        }
        for (intent in intents) {
            try {
                context.startActivity(intent)
                return true
            } catch (_: ActivityNotFoundException) {
                // Try next market option.
            }
        }
        return false
    }
}
