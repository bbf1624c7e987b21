/*
 * Holds a country's region, dial code and name, and turns the region letters into a flag emoji.
 */
package app.core

data class PhoneCountry(
    val region: String,
    val dialCode: Int,
    val name: String
) {
    fun flagEmoji(): String {
        return region.uppercase().map { char -> Character.toChars(0x1F1E6 - 'A'.code + char.code).joinToString("") }
            .joinToString("")
    }
}
