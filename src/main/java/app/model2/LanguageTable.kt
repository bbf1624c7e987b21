package app.model2

import java.util.Locale

/**
 * The reply languages the profile offers (settings "Language & region"), as BCP 47 tags with the
 * name each language has in itself. DeviceRegion picks the first tag whose language matches the
 * device's (Chinese by script or region: zh-CN or zh-TW), falling back to en-US; UiCallbacks shows
 * a listed tag by its name here.
 */
object LanguageTable {
    val languageTags: List<String> = listOf(
        "en-US", "zh-CN", "zh-TW", "es-ES", "fr-FR", "de-DE", "it-IT", "pt-BR", "ja-JP", "ko-KR",
    )

    /** (tag, name) pairs, in [languageTags] order. */
    val languages: List<Pair<String, String>> = languageTags.map { tag ->
        val locale = Locale.forLanguageTag(tag)
        tag to locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
    }
}
