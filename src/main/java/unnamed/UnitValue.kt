/*
 * Singleton whose toString output matches that of Kotlin's own Unit.
 */
package unnamed

object UnitValue {
    override fun toString(): String = "kotlin.Unit"
}
