/*
 * True when the incoming flag is already true or the item is a ScopedState.
 */
package unnamed

import unnamed.ItemContainer.ListItem

internal object StateEventPredicate : (Boolean, ListItem) -> Boolean {
    override fun invoke(hasScopedState: Boolean, event: ListItem): Boolean {
        return hasScopedState || event is ScopedState
    }
}
