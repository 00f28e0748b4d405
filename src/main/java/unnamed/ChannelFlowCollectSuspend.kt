package unnamed

// Suspending lambda that hands the given producer scope to the flow's collectTo.
internal val <T> ChannelFlow<T>.collectToFun: suspend (ProducerScope<T>) -> Unit
    get() = { collectTo(it) }
