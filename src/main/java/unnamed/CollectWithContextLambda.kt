package unnamed

/** Suspending block that lets the operator collect its flow into the given collector. */
public class CollectWithContextLambda(
    private val collector: ChannelFlowOperator<Any?, Any?>
) : suspend (Emitter) -> Unit {
    /**
     * Hands each collector, unchanged, to the operator's flowCollect.
     */
    override suspend operator fun invoke(value: Emitter) {
        collector.flowCollect(value)
    }
}
