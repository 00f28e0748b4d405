package unnamed

/** Thrown when an element is requested from a channel that was closed. */
class ChannelClosedException : NoSuchElementException("Channel was closed")
