package unnamed

import androidx.compose.runtime.MutableState

internal class SetTrueAction(@JvmField val state: MutableState<Boolean>) :
    kotlin.jvm.internal.Lambda<Unit>(0), Function0<Unit> {
    /** The same state under the name the expand callers give it. */
    val expandedState: MutableState<Boolean>
        get() = state

    /**
     * This only ever sets true. Nothing here resets the state to false; repeated calls write the
     * same value.
     */
    override operator fun invoke() = Unit.also { state.value = true }
}
