package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken keeps the List element type so Gson builds PrivilegeEntry items, not maps.
 */
class PrivilegeListType : TypeToken<List<PrivilegeEntry>>()
