/*
 * An IntItem whose value is fixed at construction and whose reset does nothing.
 */
package unnamed

class FixedIntItem(override val value: Int) : IntItem {
    override fun reset() {
    }
}
