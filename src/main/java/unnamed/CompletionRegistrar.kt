/*
 * Adds to Job one operation that takes a JobHandle to register.
 */
package unnamed

interface CompletionRegistrar : Job {
    fun registerCompletion(handle: JobHandle)
}
