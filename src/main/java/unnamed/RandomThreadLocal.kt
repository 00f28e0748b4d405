/*
 * Gives each thread its own java.util.Random, created the first time get is called on that thread.
 */
package unnamed

import java.util.Random

class RandomThreadLocal : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
