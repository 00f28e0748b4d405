package com.tool.doodle.presentation.task

import unnamed.RewardRecord

/**
 * Maps a reward record to its recordId, for use as a key; a task's records share its taskId.
 */
object TaskItemIdSelector :
    Function1<RewardRecord, Any> {
    override fun invoke(
        it: RewardRecord
    ): Any = it.recordId
}
