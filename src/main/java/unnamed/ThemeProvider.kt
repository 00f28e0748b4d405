package unnamed

import kotlinx.coroutines.Dispatchers

object ThemeProvider : DispatcherProvider {
    /**
     * Only dispatchers are provided here: background from Dispatchers.IO, main from Dispatchers.Main.
     */
    override val background: BackgroundDispatcher = Dispatchers.IO
    override val main: MainDispatcher = Dispatchers.Main
}
