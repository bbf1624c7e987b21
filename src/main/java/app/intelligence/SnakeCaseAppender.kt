package app.intelligence

import java.util.function.IntConsumer
import kotlin.jvm.internal.Ref

/**
 * Builds snake_case text one code point at a time; for example, "fooBar" becomes "foo_bar". No
 * underscore is added before the first character.
 */
class SnakeCaseAppender(private val builder: StringBuilder, private val previousUpper: Ref.BooleanRef) : IntConsumer {
    override fun accept(value: Int) {
        val isUpperCase = Character.isUpperCase(value)
        if (isUpperCase && builder.isNotEmpty() && !previousUpper.element) builder.append('_')
        val lowered = String(Character.toChars(value)).lowercase()
        builder.append(lowered)
        // The flag follows the case of the input code point, not of the text actually appended.
        if (lowered.isNotEmpty()) previousUpper.element = isUpperCase
    }
}
