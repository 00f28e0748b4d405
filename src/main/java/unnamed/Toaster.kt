package unnamed

import android.content.Context
import android.widget.Toast

object Toaster {
    @JvmStatic
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
