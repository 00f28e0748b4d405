/*
 * Wraps a list of StateReducer instances in a single value.
 */
package unnamed

class ItemHolder(val items: List<StateReducer>)
