/*
 * Abstract source of Int readings whose companion forwards each read to the clock from
 * ClockProviders. The companion serializes as a marker object that resolves back to the companion,
 * so deserialization yields the companion itself instead of a copy.
 */
package unnamed

import java.io.Serializable

abstract class Clock {

    abstract fun read(): Int

    /**
     * Default instance: delegates to the platform clock and is serialized as a singleton.
     */
    companion object DelegatingClock : Clock(), Serializable {

        internal val delegate: Clock = ClockProviders.instance.defaultClock()

        override fun read(): Int {
            return delegate.read()
        }

        private fun writeReplace(): Any {
            return DelegatingClockSerialized
        }

        private object DelegatingClockSerialized : Serializable {

            private const val serialVersionUID: Long = 0

            private fun readResolve(): Any {
                return Clock
            }
        }
    }

}
