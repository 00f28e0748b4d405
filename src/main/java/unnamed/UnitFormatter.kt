/*
 * Joins the two strings with no separator; @JvmStatic lets Java call it as a static method.
 */
package unnamed

/** A value followed by its unit, e.g. "1990" and "元" give "1990元". */
object UnitFormatter {
    @JvmStatic
    fun withUnit(value: String, unit: String): String = value + unit
}
