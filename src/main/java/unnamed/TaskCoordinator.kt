package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Holds a TaskManager together with the CoroutineScope passed in.
 */
class TaskCoordinator(
    private val taskManager: TaskManager,
    private val scope: CoroutineScope
)
