/*
 * Holds Int addition as a function value of type (Int, Int) -> Int.
 */
package app.intelligence

object IntPlusReference {
    val plusFunction: (Int, Int) -> Int = Int::plus
}
