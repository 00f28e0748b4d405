/*
 * The preferencesDataStore delegate gives each process a single Preferences DataStore, stored
 * under the file name save_dialog_ad_frequency.
 */
package unnamed

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val Context.saveDialogAdFrequencyStore by preferencesDataStore(name = "save_dialog_ad_frequency")
