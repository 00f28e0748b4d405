/*
 * A single-method interface; each implementer decides what dispose releases.
 */
package unnamed

interface Disposable2 {
    fun dispose()
}
