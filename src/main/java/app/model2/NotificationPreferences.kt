/*
 * Serializable per-category notification switches, queried by string name through isEnabled.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
/**
 * The seven notification categories. Defaults opted-in.
 */
data class NotificationPreferences(
  val chat: Boolean = true,
  val tasks: Boolean = true,
  val brief: Boolean = true,
  val scheduledTasks: Boolean = true,
  val reminders: Boolean = true,
  val gadgets: Boolean = true,
  val family: Boolean = true,
) {
  /**
   * A name not among the seven known strings returns false, not the opted-in default; for example
   * "Chat" with a capital letter is off.
   */
  fun isEnabled(category: String): Boolean =
    when (category) {
      "chat" -> chat
      "tasks" -> tasks
      "scheduledTasks" -> scheduledTasks
      "reminders" -> reminders
      "brief" -> brief
      "gadgets" -> gadgets
      "family" -> family
      else -> false
    }

  companion object {
    /**
     * Lists the same seven strings that isEnabled matches, so looping over this list and calling
     * isEnabled reads every field.
     */
    val categories: List<String> = listOf("chat", "tasks", "scheduledTasks", "reminders", "brief", "gadgets", "family")
  }
}
