/*
 * Builds VoiceStrings label sets from VoiceStringsHolder defaults, cleans up lists of language
 * tags and adds mention prefixes to text.
 */
package app.rewind

import app.model2.MentionHelper
import app.voice.VoiceStrings
import app.voice.VoiceStringsHolder

internal object RecordLabels {
  private val base = VoiceStringsHolder.defaults

  val sendLabel: VoiceStrings =
    base.copy(holdHint = "Release to send · Slide up to cancel")

  /**
   * Copying sendLabel with the base hold hint gives back the base strings in every field.
   */
  val cancelLabel: VoiceStrings = sendLabel.copy(holdHint = base.holdHint)

  fun stateLabel(transcriptionMode: Boolean): VoiceStrings =
    if (transcriptionMode) cancelLabel else sendLabel

  /**
   * Strips a singleton subtag and everything after it. For example, "zh-Hant-x-a" becomes
   * "zh-Hant", while "en-US" is left as is because "-U" is followed by more characters.
   */
  val localeSuffixPattern = Regex("-[A-Za-z0-9](-.*)?$")

  val languageTagPattern = Regex("^[A-Za-z]{2,3}(-[A-Za-z0-9]{2,8})*$")

  // At most four distinct language tags, with singleton subtags stripped.
  fun toFlowList(list: List<String>): List<String> =
    list.asSequence()
      .map { it.replace(localeSuffixPattern, "") }
      .filter { languageTagPattern.matches(it) }
      .distinctBy { it.lowercase() }
      .take(4)
      .toList()

  fun withMention(text: String, name: String?): String =
    if (name != null && !MentionHelper.hasGroupMention(text)) "@$name $text" else text
}
