/*
 * Puts each pair into the given JSON object, returning that same object.
 */
package util

import org.json.JSONObject

object JsonUtils {
    @JvmStatic
    fun putAll(json: JSONObject, vararg pairs: Pair<String, Any?>): JSONObject {
        pairs.forEach { json.put(it.first, it.second) }
        return json
    }
}
