package unnamed

// Block run by ChannelFlow.collect: starts a producer that collects the flow into a channel,
// then emits everything received from that channel to the collector.
internal fun <T> channelFlowCollect(
    flow: ChannelFlow<T>,
    collector: FlowCollector<T>,
): suspend CoroutineScope.() -> Unit = {
    // A capacity of -3 is turned into -2 for the producer's channel
    val capacity = if (flow.capacity == -3) -2 else flow.capacity
    val channel = Channel<T>(capacity, flow.onBufferOverflow)
    val producer = ProducerCoroutine(newCoroutineContext(flow.context), channel)
    producer.start(CoroutineStart.ATOMIC, producer, flow.collectToFun)
    collector.emitAllImpl(producer, true)
}
