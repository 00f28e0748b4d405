package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class FlaggedContentLambda(val flags: Int) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed argument is ignored; bit 0 is always forced on.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // restarts the content with the captured change flags
        FlaggedContent(composer, updateChangedFlags(flags or 1))
    }
}
