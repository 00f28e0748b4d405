package unnamed

/**
 * Unchecked exception that passes its message and cause unchanged to RuntimeException.
 */
internal class WrappedRuntimeException(message: String?, cause: Throwable?) :
    RuntimeException(message, cause)
