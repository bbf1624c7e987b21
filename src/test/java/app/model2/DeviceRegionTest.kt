/*
 * Checks DeviceRegion.resolveLocaleOverride, which compares the device's Locale, locale tag and
 * time zone with an AccountProfile and returns a ChatRequest of changes, or null when there is
 * nothing to change.
 */
package app.model2

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** J53: the device's language, locale and time zone are offered to a profile that follows the device. */
class DeviceRegionTest {
    @Test
    fun traditionalChineseDeviceOffersZhTwToAProfileWithoutLanguages() {
        val region = DeviceRegion(Locale.forLanguageTag("zh-Hant-HK"), "zh-HK", "Asia/Hong_Kong")
        // The profile lists no languages and leaves localeAuto and timeZoneAuto at their defaults,
        // so all three device values are offered; the zh-Hant-HK locale becomes the language
        // zh-TW.
        val change = region.resolveLocaleOverride(AccountProfile(onboarded = true, locale = "en-US", timeZone = "UTC"))
        assertEquals(ChatRequest(languages = listOf("zh-TW"), locale = "zh-HK", timeZone = "Asia/Hong_Kong"), change)
    }

    @Test
    fun nothingChangesForAProfileThatSetsItsOwnRegion() {
        val region = DeviceRegion(Locale.forLanguageTag("pt-PT"), "pt-PT", "Europe/Lisbon")
        val profile = AccountProfile(onboarded = true, languages = listOf("en-US"), locale = "en-US", localeAuto = false, timeZone = "UTC", timeZoneAuto = false)
        // With languages set and both auto flags false, the profile keeps its own region and null
        // is returned.
        assertNull(region.resolveLocaleOverride(profile))
    }
}
