package unnamed

/**
 * 以 [ShapeType.LINE] 调用选择回调。
 */
class LineClickLambda(
    private val onSelect: (ShapeType) -> Unit
) : () -> Unit {
    /**
     * Holds nothing but the callback, so one instance can be reused.
     */
    override fun invoke() {
        onSelect(ShapeType.LINE)
    }
}
