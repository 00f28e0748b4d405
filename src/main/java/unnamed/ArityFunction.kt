package unnamed

// 声明一个接口，用于指定函数的参数数量（元数）
interface ArityFunction<R> : Function<R> {
    // 该属性定义了函数期望的参数数量
    val arity: Int
}
