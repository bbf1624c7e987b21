/*
 * Carries a string together with integer start and end values.
 */
package app.model2

public data class CodeEdit(public val letters: String,
      public val start: Int,
      public val end: Int
   )
