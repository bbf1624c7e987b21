/*
 * Wraps libphonenumber to format digits as they are typed and to build a PhoneCountry from a
 * region code.
 */
package app.core

import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

object PhoneFormatter {

    val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

    val supportedRegions: List<String> = listOf("US", "CA")

    /**
     * Feeds the digits one at a time to a fresh formatter and keeps only the last output, which is
     * the whole number formatted; empty input returns "".
     */
    fun formatAsYouType(region: String, digits: String): String {
        val formatter = phoneUtil.getAsYouTypeFormatter(region)
        var result = ""
        for (i in digits.indices) {
            val c = digits[i]
            result = formatter.inputDigit(c)
        }
        return result
    }

    fun getRegionInfo(regionCode: String, locale: Locale): PhoneCountry {
        // US and CA both give calling code 1.
        val callingCode = phoneUtil.getCountryCodeForRegion(regionCode)
        // If the region has no display name in this locale, the region code is used as the name.
        var name = Locale("", regionCode).getDisplayCountry(locale)
        if (name.isBlank()) {
            name = regionCode
        }
        return PhoneCountry(regionCode, callingCode, name)
    }
}
