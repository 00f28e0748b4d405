/*
 * Outcome is either an error code with message, an object with its View, or empty.
 */
package unnamed

import android.view.View

sealed interface AdResult<out T> {

    data class Error(val code: Int, val message: String) : AdResult<Nothing>
    data class Success<T>(val adObject: T, val renderedView: View) : AdResult<T>

    object AdResultEmpty : AdResult<Nothing>
}
