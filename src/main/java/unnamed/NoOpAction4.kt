package unnamed

/** 静态常量 lambda:0 参 0 返回值版 */
object NoOpAction4 : Function0<Unit> { override fun invoke() { /* empty */ } }
