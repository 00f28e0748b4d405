package unnamed

/**
 * 文件：LambdaNoArgUnit.kt
 * 功能：无参数无返回值 lambda
 */
// 默认无参 lambda
object LambdaNoArgUnit : () -> Unit {
    // 空操作
    override fun invoke() = Unit
}
