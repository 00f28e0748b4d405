package unnamed

object ThemeProvider : DispatcherProvider {
    /**
     * Only dispatchers are provided here: background from secondaryLocal, main from the loader.
     */
    override val background: BackgroundDispatcher = DefaultLocals.secondaryLocal
    override val main: MainDispatcher = MainDispatcherLoader.mainDispatcher
}
