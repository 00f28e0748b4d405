/*
 * Dismisses the owning session controller on each call, ignoring the throwable passed in.
 */
package unnamed

class ErrorDismissHandler(private val owner: SessionController) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        owner.dismiss()
    }
}
