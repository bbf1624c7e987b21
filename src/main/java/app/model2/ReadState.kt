/*
 * Unread state for main chat, today, spaces and sessions, plus an optional app badge count. It is
 * encoded through ReadStateSerializer, and because every field has a default, ReadState() is a
 * valid value.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable(with = ReadStateSerializer::class)
data class ReadState(
  val mainChat: MainChatReadState = MainChatReadState(),
  val today: TodayReadState = TodayReadState(),
  val spaces: List<SpaceUnread> = emptyList(),
  val appBadge: Int? = null,
  val sessions: List<SessionUnread> = emptyList(),
)
