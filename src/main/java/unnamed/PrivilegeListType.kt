package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken keeps the List element type so Gson builds VipPrivilegeConfig items, not maps.
 */
class PrivilegeListType : TypeToken<List<VipPrivilegeConfig>>()
