/*
 * Untyped function returning the larger of two Numbers as a Long.
 */
package app.core

class MaxOfLongFunction : (Any?, Any?) -> Any? {
   public override operator fun invoke(first: Any?, second: Any?): Any? {
      // Non-Number or null arguments throw; 2.9 truncates to 2 before comparing.
      return maxOf((first as Number).toLong(), (second as Number).toLong())
   }

   public companion object {
      @JvmField
      public val maxOfLong: MaxOfLongFunction = MaxOfLongFunction()
   }
}
