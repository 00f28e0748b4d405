/*
 * Calls callback with source.length as read at invoke time.
 */
package unnamed

class SelectionCallback(private val callback: (Int?) -> Unit, private val source: LengthOption) : () -> Unit {

    override fun invoke() = callback.invoke(source.length)

}
