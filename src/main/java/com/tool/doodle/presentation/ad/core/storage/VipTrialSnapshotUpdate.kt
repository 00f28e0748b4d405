/*
 * Sets or removes the VIP trial in the ad state, so a null snapshot clears the field and
 * hasVipTrial then reads false.
 */
package com.tool.doodle.presentation.ad.core.storage

internal class VipTrialSnapshotUpdate(
    private val snapshot: VipTrialSnapshot?,
    private val store: ProtoAdStateStore,
) {
    fun update(current: AdStateProto): AdStateProto {
        val builder = store.ensureSchemaVersion(current.toBuilder())
        return if (snapshot != null) builder.setVipTrial(snapshot).build()
        else builder.clearVipTrial().build()
    }
}
