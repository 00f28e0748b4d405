package unnamed

class ProgressReporter(
    private val holder: UpdateEffectHandler
) : (Any?, Any?) -> Unit {
    override fun invoke(recorded: Any?, singleRecordMs: Any?) {
        val recorded = (recorded as Number).toLong()
        val total = (singleRecordMs as Number).toLong()
        // The percentage is worked out where the event is reduced (ScreenStateReducer).
        holder.store.dispatch(DownloadProgress(recorded, total))
    }
}
