/*
 * Shows a short toast saying that saving multiple boards needs VIP membership, then returns
 * without suspending.
 */
package unnamed

import android.content.Context
import android.widget.Toast

class EnsureMultiPageAccess(
    private val context: Context
) {
    suspend operator fun invoke() {
        Toast.makeText(context, "多画板保存需要VIP会员", Toast.LENGTH_SHORT).show()
    }
}
