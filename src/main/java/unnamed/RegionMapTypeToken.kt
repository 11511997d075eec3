/*
 * Gson type token for reading a string-keyed DeviceIdCodeRegionInfo map.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.oplus.remotecontrol.feature.server.model.DeviceIdCodeRegionInfo

class RegionMapTypeToken : TypeToken<Map<String, DeviceIdCodeRegionInfo>>(){}
