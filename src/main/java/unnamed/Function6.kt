/*
 * Generic function type that takes six parameters and returns R.
 */
package unnamed

interface Function6<P1, P2, P3, P4, P5, P6, R> : Function<R> {
    operator fun invoke(p0: P1, p1: P2, p2: P3, p3: P4, p4: P5, p5: P6): R
}
