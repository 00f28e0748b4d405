package unnamed

/**
 * Returns a sequence that starts at [seed] and continues with [nextFunction] until it returns null.
 * The sequence is empty when [seed] is null.
 */
public fun <T : Any> lazyOf(seed: T?, nextFunction: (T) -> T?): Sequence<T> =
    if (seed == null) { emptySequence() } else { generateSequence({ seed }, nextFunction) }

/**
 * Creates a sequence that returns the specified values.
 */
public fun <T> lazySequenceOf(vararg elements: T): Sequence<T> =
    if (elements.isEmpty()) emptySequence() else elements.asSequence()
