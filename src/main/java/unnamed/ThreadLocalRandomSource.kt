/*
 * Supplies the calling thread's ThreadLocalRandom as the Random for RandomIntSource.
 */
package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomIntSource() {
    public override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
