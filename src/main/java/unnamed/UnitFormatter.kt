package unnamed

object UnitFormatter {
    @JvmStatic
    fun withUnit(value: String, unit: String): String = value + unit
}
