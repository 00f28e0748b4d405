/*
 * Wraps a removed BaseTask so its text form is the task's own text inside Removed[...].
 */
package unnamed

 class RemovedItemWrapper(val item: BaseTask) {
    override fun toString(): String {
        return "Removed[$item]"
    }
}
