package app.model2

import kotlinx.serialization.Serializable

/**
 * Source "ip", city "Lyon", country "FR" gives "Near Lyon, FR". Country "FRA" gives null.
 */
@Serializable
data class GadgetLocation(
		val source: String,
		val city: String,
		val region: String? = null,
		val country: String,
		val latitude: Double,
		val longitude: Double,
		val at: String,
) {
	// Only IP-derived locations with a city and a two-letter country get a label.
	val nearbyLabel: String?
		get() = if (source == "ip" && !city.isNullOrBlank() && country.length == 2) {
			"Near $city, $country"
		} else {
			null
		}
}
