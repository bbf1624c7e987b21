/*
 * Groups theme colors, density and font scale into one key that compares by value.
 */
package app.ui2

internal data class DisplayKey(val colors: ThemeColors, val density: Float, val fontScale: Float) {
    override fun toString(): String = "Key(colors=$colors, density=$density, fontScale=$fontScale)"
}
