/*
 * Pairs a label with an id as a Flag; toString prints "Sticker(...)".
 */
package app.model2

public data class Sticker2(public val label: String, public val id: String) : Flag {
   override fun toString(): String {
      return "Sticker(label=" + label + ", id=" + id + ")"
   }
}
