package unnamed

/** One VIP feature of the remote config: whether it is on at all and whether it needs VIP. */
data class FeatureEntry(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val enabled: Boolean = true,
    val requiresVip: Boolean = true
)
