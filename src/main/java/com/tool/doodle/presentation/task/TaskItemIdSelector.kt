package com.tool.doodle.presentation.task

import unnamed.RewardRecord

/**
 * Maps a reward record to its taskId, for use as a key.
 */
private object TaskItemIdSelector :
    Function1<RewardRecord, Any> {
    override fun invoke(
        it: RewardRecord
    ): Any = it.taskId
}
