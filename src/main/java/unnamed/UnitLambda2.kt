/*
 * Holds a shared no-argument lambda that does nothing and returns Unit.
 */
package unnamed

val UnitLambda2 = {}
