/*
 * Function type taking one argument of type P1 and returning R, extending BaseFunction.
 */
package unnamed

interface SingleArgFunction<P1, R> : BaseFunction<R> {
    fun invoke(p1: P1): R
}
