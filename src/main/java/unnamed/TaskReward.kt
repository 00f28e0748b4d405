package unnamed

/**
 * The kinds of reward that can be granted for completing a task.
 */
sealed class TaskReward {

    /**
     * A reward that lasts for the given number of hours.
     */
    data class Duration(val hours: Int) : TaskReward()

    /**
     * Represents a reward that grants a specific number of a particular feature.
     *
     * @property featureId The identifier of the feature to grant a quota for. Must not be blank.
     * @property amount The amount of the feature to grant as a reward. Must be positive.
     */
    data class Count(
        val featureId: String,
        val amount: Int
    ) : TaskReward() {
        /**
         * require throws IllegalArgumentException, so an invalid Count can never be built; copy()
         * also goes through the constructor, so it is checked the same way.
         */
        init {
            require(featureId.isNotBlank()) {
                "featureId must not be blank for TaskReward.Count"
            }
            require(amount > 0) {
                "amount must be positive for TaskReward.Count"
            }
        }
    }
}
