/*
 * Collects the controller's read-only state into an emitter, giving each call its own
 * last-position holder; throws if stateManager is null.
 */
package unnamed

import kotlin.jvm.internal.Ref

suspend fun observeState(controller: OverlayViewController) {
    val lastToolbarPositionRef = Ref.ObjectRef<ToolbarPosition?>()
    controller.stateManager!!.readonlyState.collect(ObserveStateEmitter(controller, lastToolbarPositionRef))
}
