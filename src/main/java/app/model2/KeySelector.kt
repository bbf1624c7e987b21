package app.model2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class KeySelector(val key: String) : KeyPolicy() {

    init {
        // Construction throws IllegalArgumentException for a key outside specialKeys, so every
        // instance holds a listed key.
        require(specialKeys.contains(key))
    }

    override fun json(): JsonObject {
        return buildJsonObject {
            put("type", "key")
            put("key", key)
        }
    }

    override fun toString(): String = "Key(key=$key)"

}
