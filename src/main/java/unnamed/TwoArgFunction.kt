/*
 * Two-parameter function interface that is also a Kotlin Function of R.
 */
package unnamed

interface TwoArgFunction<P1, P2, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
