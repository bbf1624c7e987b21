package app.fonts

import android.graphics.Typeface
import java.util.concurrent.ConcurrentHashMap

/**
 * The custom fonts of the generated UI, by lower-case family name. A font-family that is not a
 * generic family is looked up here.
 */
object FontMap {
    @JvmField
    val typefaces: MutableMap<String, Typeface> = ConcurrentHashMap()
}
