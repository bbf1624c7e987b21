/*
 * Serializable, mutable pair of a city name and a country code.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
public data class Home(
    public var city: String,
    public var countryCode: String,
)
