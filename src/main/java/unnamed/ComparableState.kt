package unnamed

/**
 * 可读写的状态接口，扩展自 ValueState 与 UpstreamFlow。
 *
 * 该接口的泛型 `T` 表示状态值的类型。
 */
internal interface ComparableState<T> : ValueState<T>, UpstreamFlow<T> {

    /**
     * Lets each implementation define when two state values count as equal.
     */
    fun valueEquals(first: T, second: T): Boolean

    override var value: T
}
