/*
 * Settles a single outcome per descriptor. decide lets a subclass prepare a candidate, races to
 * store it in place of UNDECIDED, then passes the stored result to complete. Subclasses supply
 * prepare and complete.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class ConsensusDecider<T> : OperationDescriptor() {
    @Volatile
    private var _consensus: Any? = Symbols.UNDECIDED

    // The first prepared decision wins; every caller completes with that one.
    final override fun decide(value: Any?): Any? {
        val updater = consensusUpdater
        // Fast path: if a result is already stored, prepare is skipped and that result is reused.
        var obj: Any? = updater.get(this)
        val vg: Symbol = Symbols.UNDECIDED
        if (obj === vg) {
            val vgPrepare: Symbol? = prepare(value)
            // Re-read after prepare, because another caller may have decided while prepare ran.
            obj = updater.get(this)
            if (obj === vg) {
                var z = false
                while (true) {
                    // The compare-and-set is retried only while the slot still holds UNDECIDED;
                    // once any other value appears, the loop stops and that value becomes the
                    // result.
                    if (updater.compareAndSet(this, vg, vgPrepare)) {
                        z = true
                        break
                    }
                    if (updater.get(this) !== vg) {
                        break
                    }
                }
                obj = if (z) vgPrepare else updater.get(this)
            }
        }
        @Suppress("UNCHECKED_CAST")
        complete(value as T, obj)
        return obj
    }

    abstract fun complete(value: T, result: Any?)

    abstract fun prepare(value: Any?): Symbol?

    companion object {
        @JvmField
        val consensusUpdater: AtomicReferenceFieldUpdater<ConsensusDecider<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(ConsensusDecider::class.java, Any::class.java, "_consensus")
    }
}
