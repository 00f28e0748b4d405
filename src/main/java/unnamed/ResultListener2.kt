/*
 * Callback contract reporting an es.d result and integer progress updates.
 */
package unnamed

interface ResultListener2 {
    fun onResult(res: es.d)
    fun onProgress(progress: Int)
}
