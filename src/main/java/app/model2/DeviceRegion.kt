/*
 * Compares the device's detected language, locale and time zone with an AccountProfile and builds
 * a ChatRequest holding only what should be sent. It returns null when nothing needs to be sent.
 */
package app.model2

import java.util.Locale

internal data class DeviceRegion(
    val language: Locale,
    val locale: String,
    val timeZone: String
) {
    fun resolveLocaleOverride(profile: AccountProfile): ChatRequest? {
        val currentTimeZone = profile.timeZone
        val currentLocale = profile.locale
        val languages = LanguageTable.languages
        val primary = language.language.lowercase(Locale.ROOT)
        val fallbackLanguage = if (primary == "zh") {
            // Chinese picks traditional or simplified by script first, then by region.
            when {
                language.script.equals("Hant", ignoreCase = true) -> "zh-TW"
                language.script.equals("Hans", ignoreCase = true) -> "zh-CN"
                language.country.uppercase(Locale.ROOT) in setOf("TW", "HK", "MO") -> "zh-TW"
                else -> "zh-CN"
            }
        } else {
            // Picks the first known tag whose part before '-' matches the language. For example,
            // "pt" matches the first "pt-…" tag; with no match the result is "en-US".
            LanguageTable.languageTags.firstOrNull { it.substringBefore('-') == primary } ?: "en-US"
        }
        // A language list is sent only when the profile has no languages yet.
        val localOnlyLanguages = listOf(fallbackLanguage).takeIf { profile.languages.isEmpty() }
        val detectedLocale = locale
            .takeIf { profile.localeAuto || currentLocale == null }
            ?.takeIf { currentLocale != it && it != "und" }
        val detectedTimeZone = timeZone
            .takeIf { profile.timeZoneAuto || currentTimeZone == null }
            ?.takeIf { currentTimeZone != it }
        // The result is null whenever ChatRequest reports itself empty.
        return ChatRequest(
            languages = localOnlyLanguages,
            locale = detectedLocale,
            timeZone = detectedTimeZone
        ).takeIf { !it.isEmpty() }
    }
}
