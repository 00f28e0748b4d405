package unnamed

/** Internal state error. */
internal class InternalStateError(message: String) : Error(message)
