package unnamed

class LengthLimitedCallback(
    private val callback: (String) -> Unit
) : (String) -> Unit {
    // Text longer than 500 characters is dropped without notifying the callback.
    override fun invoke(text: String) {
        // Exactly 500 characters still passes, so the limit is inclusive.
        if (text.length <= 500) {
            callback(text)
        }
    }
}
