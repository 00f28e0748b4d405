/*
 * Holds a VIP configuration: a dotted version, feature and privilege lists, and a timestamp in
 * seconds that defaults to construction time. Versions are compared numerically, part by part.
 */
package unnamed

import android.util.Log

/**
 * VIP功能配置
 */
data class VipConfig(
    val version: String = "1.0.0",
    val features: List<FeatureEntry> = emptyList(),
    val privileges: List<VipPrivilegeConfig> = emptyList(),
    val timestamp: Long = System.currentTimeMillis() / 1000
) {

    /**
     * 版本检查：当前版本号是否高于 [other] 的版本号
     */
    fun isNewerThan(other: VipConfig): Boolean {
        // Non-numeric parts count as 0, so "1.x" compares like "1.0".
        val thisParts = version.split(".").map { it.toIntOrNull() ?: 0 }
        val otherParts = other.version.split(".").map { it.toIntOrNull() ?: 0 }

        val maxLength = maxOf(thisParts.size, otherParts.size)
        for (i in 0 until maxLength) {
            // Missing trailing parts count as 0, so 1.2 and 1.2.0 are equal and the result is
            // false; 1.10 beats 1.9 because 10 > 9.
            val thisPart = thisParts.getOrNull(i) ?: 0
            val otherPart = otherParts.getOrNull(i) ?: 0
            if (thisPart != otherPart) {
                return thisPart > otherPart
            }
        }
        return false
    }

    /**
     * 配置是否有效
     */
    fun isValid(): Boolean {
        return version.isNotEmpty() && features.isNotEmpty()
    }

    /** Same content as [other]: version, features and privileges; the parse time doesn't count. */
    fun isSameAs(other: VipConfig): Boolean =
        version == other.version && features == other.features && privileges == other.privileges

    fun log() {
        Log.d("VipConfig", toString())
    }

    companion object
}
