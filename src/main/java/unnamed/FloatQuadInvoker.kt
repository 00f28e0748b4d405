/*
 * Adapts a five-argument callback into a four-float function by always passing the stored FileInfo
 * as its first argument.
 */
package unnamed

class FloatQuadInvoker(
                private val action: (FileInfo, Float, Float, Float, Float) -> Unit,
                private val item: FileInfo
            ) : (Float, Float, Float, Float) -> Unit {
                override fun invoke(p1: Float, p2: Float, p3: Float, p4: Float) {
                    action(item, p1, p2, p3, p4)
                }
            }
