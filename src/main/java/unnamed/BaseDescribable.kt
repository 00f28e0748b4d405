/*
 * Base class for objects with an untyped process step, whose text form is fixed and cannot be
 * overridden.
 */
package unnamed

public abstract class BaseDescribable {
    /**
     * 函数行为
     */
    public abstract fun process(input: Any?): Any?

    /**
     * 输出对象描述
     */
    final override fun toString(): String {
        // For example, an instance of Foo prints as Foo@ followed by the hex address from
        // ByteBufferFileEncoder.
        return this::class.java.simpleName + "@" + ByteBufferFileEncoder.hexAddress(this)
    }
}
