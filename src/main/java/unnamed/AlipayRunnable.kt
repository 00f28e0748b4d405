/*
 * Wraps one order's payment as a Runnable to run on a background thread.
 */
package unnamed

class AlipayRunnable(private val helper: AlipayHelper, private val orderInfo: String) : Runnable {
    override fun run() {
        helper.pay(orderInfo)
    }
}
