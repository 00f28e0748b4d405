/*
 * Records one task's progress along with its completed, claimed and claimable flags.
 */
package unnamed

data class TaskState(
    val task: Task,
    val currentProgress: Int,
    val isCompleted: Boolean,
    val isClaimed: Boolean,
    val canClaim: Boolean,
)
