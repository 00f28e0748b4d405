package unnamed

/**
 * Binds one fixed FileInfo to an action so it can run with no arguments.
 */
class BoundAction(
    private val action: SingleArgFunction<FileInfo, Unit>,
    private val event: FileInfo
) : NoArgFunction<Unit> {
    override fun invoke() {
        action.invoke(event)
    }
}
