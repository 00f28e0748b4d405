package unnamed

/**
 * The flags are stored independently, and nothing here keeps them consistent.
 */
internal data class TaskState(
    val task: Task2,
    val currentProgress: Int,
    val isCompleted: Boolean,
    val isClaimed: Boolean,
    val canClaim: Boolean,
)
