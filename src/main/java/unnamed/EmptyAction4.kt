package unnamed

/**
 * 文件：EmptyAction4.kt
 * 功能：通用空操作 lambda
 */
// 零参数无返回的空操作，不做任何事
object EmptyAction4 : () -> Unit {
    /**
     * Being an object, every use shares one instance instead of allocating a new lambda.
     */
    override fun invoke() = Unit
}
