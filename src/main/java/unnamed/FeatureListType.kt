/*
 * TypeToken subclass that keeps List<FeatureEntry> as the element type, so Gson builds typed
 * feature entries.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class FeatureListType : TypeToken<List<FeatureEntry>>()
