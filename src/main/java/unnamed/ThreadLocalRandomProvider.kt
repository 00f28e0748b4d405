/*
 * Supplies RandomIntSource with a Random that belongs to the calling thread, taken from
 * RandomThreadLocal.
 */
package unnamed

import java.util.Random

class ThreadLocalRandomProvider: RandomIntSource() {
    private val implStorage = RandomThreadLocal()

    override fun getRandom(): Random = implStorage.get()
}
