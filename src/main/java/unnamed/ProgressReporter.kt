package unnamed

class ProgressReporter(
    private val holder: UpdateEffectHandler
) : (Any?, Any?) -> Unit {
    override fun invoke(recorded: Any?, singleRecordMs: Any?) {
        val recorded = (recorded as Number).toLong()
        val total = (singleRecordMs as Number).toLong()
        // A total of zero or less yields 0 percent instead of dividing by zero. For example, 1500
        // of 6000 gives 25.
        val percent = if (total > 0) (recorded * 100 / total).toInt() else 0
        holder.progressUpdates.dispatch(ProgressState(recorded, total, percent))
    }
}
