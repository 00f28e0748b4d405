package unnamed

internal class StateNode : t0<g11<*>>() {
    @Volatile
    private var _state: Any? = null

    // Claims this slot if it is free
    override fun a(s: g11<*>): Boolean {
        // A non-null state means the slot is held until b clears it.
        if (_state != null) return false
        _state = h11.a
        return true
    }

    override fun b(s: g11<*>): Array<pi<Unit>?> {
        _state = null
        return te1.a
    }
}
