/*
 * Pairs a task manager with the coroutine scope to use with it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class TaskCoordinator(
    val taskManager: TaskManager,
    val scope: CoroutineScope
)
