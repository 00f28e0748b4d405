/*
 * Shared do-nothing callback used as LoadingDialog's default dismiss handler.
 */
package unnamed

object LoadingDialogEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
