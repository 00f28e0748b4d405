/*
 * Returns the element as ps when it is one; any other value, including null, yields null.
 */
package unnamed

object ColorItemCaster : (ui.b?) -> ps? {
    override fun invoke(element: ui.b?): ps? =
        if (element is ps) element else null
}
