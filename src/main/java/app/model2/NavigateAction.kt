/*
 * A KeyPolicy that renders itself as a JSON object with type "navigate" and its url. Equality and
 * hash code depend only on url, so instances with equal urls compare equal.
 */
package app.model2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

public class NavigateAction(public val url: String) : KeyPolicy() {
	override fun json(): JsonObject = buildJsonObject {
		put("type", "navigate")
		put("url", url)
	}
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is NavigateAction) return false
		if (this.url != other.url) return false
		return true
	}
	override fun hashCode(): Int = url.hashCode()
	override fun toString(): String = "Navigate(url=$url)"
}
