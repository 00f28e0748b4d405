package unnamed

import androidx.compose.runtime.MutableState

internal class SetTrueAction(@JvmField val state: MutableState<Boolean>) :
    kotlin.jvm.internal.Lambda<Unit>(0), Function0<Unit> {
    /**
     * This only ever sets true. Nothing here resets the state to false.
     */
    override operator fun invoke() = Unit.also { state.value = true }
}
