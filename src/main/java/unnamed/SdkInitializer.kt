/*
 * Runs ShareImageCoroutine with the application context and the given text on the main dispatcher,
 * passing any exception on to the caller of initSdk.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SdkInitializer(context: Context, private val repository: SaveBusiness) {
    private val appContext = context.applicationContext

    suspend fun initSdk(text: String) {
        try {
            withContext(Dispatchers.Main) {
                ShareImageCoroutine(appContext, text)()
            }
        } catch (e: Exception) {
            throw e
        }
    }

}
