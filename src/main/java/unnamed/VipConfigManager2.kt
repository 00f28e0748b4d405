/*
 * Turns VIP configuration JSON into a VipConfig with Gson and merges an incoming config over the
 * current one. parseConfig reads a version and two arrays and stamps the result with the current
 * time in seconds. mergeConfigs lets incoming entries replace current entries that share a key and
 * keeps the rest.
 */
package unnamed

import com.google.gson.Gson
import org.json.JSONObject

class VipConfigManager2(
    private val gson: Gson,
    private val isDebugLoggingEnabled: Boolean
)
    {
    private val loggerTag = "VipConfigManager"

    fun mergeConfigs(current: VipConfig, incoming: VipConfig): VipConfig
    {
        // An empty incoming list keeps the current list unchanged, so a merge can never clear
        // features.
        val mergedFeatures = if (incoming.features.isNotEmpty())
        {
            // Incoming entries come first, and current ones survive only if their id is absent,
            // e.g. incoming [a,b] over current [b,c] gives [a,b,c] with incoming b.
            val featureIds = incoming.features.map { it.id }.toSet()
            (incoming.features + current.features.filterNot { it.id in featureIds }).toMutableList()
        }
        else current.features

        val mergedPrivileges = if (incoming.privileges.isNotEmpty())
        {
            // Privileges are keyed by icon instead of id.
            val privilegeIds = incoming.privileges.map { it.icon }.toSet()
            (incoming.privileges + current.privileges.filterNot { it.icon in privilegeIds }).toMutableList()
        }
        else current.privileges

        if (isDebugLoggingEnabled)
        {
            mergedFeatures.size
            mergedPrivileges.size
        }

        // An empty incoming version keeps the current one, while the timestamp always comes from
        // incoming.
        return VipConfig(version = incoming.version.ifEmpty()
        { current.version }, features = mergedFeatures, privileges = mergedPrivileges, timestamp = incoming.timestamp)
    }

    fun parseConfig(json: JSONObject): VipConfig?
    {
        return try
        {
            // A missing version defaults to 1.0.0, and missing arrays become empty lists.
            val version = json.optString("version", "1.0.0")
            val featuresArray = json.optJSONArray("features")
            val privilegesArray = json.optJSONArray("privileges")
            val featureType = FeatureListType().type
            val privilegeType = PrivilegeListType().type
            val features: List<FeatureEntry> = featuresArray?.let()
            { gson.fromJson<List<FeatureEntry>>(it.toString(), featureType) } ?: emptyList()
            val privileges: List<VipPrivilegeConfig> = privilegesArray?.let()
            { gson.fromJson<List<VipPrivilegeConfig>>(it.toString(), privilegeType) } ?: emptyList()
            VipConfig(version, features, privileges, System.currentTimeMillis() / 1000)
        }
        catch (e: Exception)
        {
            // Any parse failure, such as malformed array content, returns null instead of
            // throwing.
            null
        }
    }
}
