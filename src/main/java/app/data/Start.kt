/*
 * Event that opens a session, serialised under type "start" with session, target, optional
 * surface, languages and timestamp.
 */
package app.data

data class Start(
  val session: String,
  val target: String,
  val surface: String?,
  val languages: List<String>,
  val at: Long
) : SessionEvent() {
  override fun type(): String = "start"
}
