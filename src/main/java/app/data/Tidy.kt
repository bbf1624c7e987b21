/*
 * Event carrying tidied markdown text, serialised under type "tidy".
 */
package app.data

data class Tidy(val markdown: String) : SessionEvent() {
  override fun type(): String = "tidy"
}
