package melnenix.TestModule.Model

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Position of the device's public IP address, read from the "data" object of the geoip reply
 * (to which the reply's "ip" is added).
 */
class QSIPGeoloc(jsonObject: JsonObject) {
    val ip: String? = jsonObject.get("ip").stringOrNull()
    val countryCode: String? = jsonObject.get("country_code").stringOrNull()
    /**
     * A missing or JSON-null coordinate becomes 0.0, which cannot be told apart from a real 0.0
     * position.
     */
    val latitude: Double = jsonObject.get("latitude")?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0
    val longitude: Double = jsonObject.get("longitude")?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0

    /**
     * A missing key or a JSON null gives null. Any other element goes through Gson's asString.
     */
    private fun JsonElement?.stringOrNull(): String? = this?.takeUnless { it.isJsonNull }?.asString
}
