/*
 * Declares a property abstraction in the callable hierarchy, with const and lateinit flags and a
 * nested accessor type; call on either returns the covariant V.
 */
package unnamed

/**
 * 表示一个属性。
 */
public interface ReflectProperty<out V> : ReflectCallable<V> {
    override fun call(vararg args: Any?): V
    
    /**
     * 是否通过 `const` 修饰符声明了属性。
     */
    public val isConst: Boolean
    
    /**
     * 属性是否是 `lateinit` 修饰的。 
     */
    public val isLateinit: Boolean
    
    /**
     * 属性的访问器。
     */
    public interface Accessor<out V> : ReflectFunction<V> {
        override fun call(vararg args: Any?): V
    }
}
