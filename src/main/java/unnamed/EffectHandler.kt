package unnamed

/**
 * Extends DeclarationContainer with the Java class exposed through type.
 */
interface EffectHandler : DeclarationContainer {
    /**
     * 对应的 Java 类
     */
    val type: Class<*>
}
