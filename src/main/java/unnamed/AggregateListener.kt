/*
 * Combines seven listener and callback interfaces into one type to implement.
 */
package unnamed

interface AggregateListener : BaseListener, ChangeListener, BoardListCallback, ViewCallback, TaskEventListener, UpdateListener, StateObserver
