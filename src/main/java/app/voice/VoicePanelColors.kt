package app.voice

import androidx.compose.ui.graphics.Color

/**
 * Holds the seven packed panel colors as long values. Equality, hashing and text output cover all
 * seven.
 */
class VoicePanelColors(
    /*
     * All seven parameters are longs in field order, so swapped arguments still compile and
     * silently swap colors.
     */
    @JvmField val background: Long,
    @JvmField val content: Long,
    @JvmField val muted: Long,
    @JvmField val border: Long,
    @JvmField val accent: Long,
    @JvmField val danger: Long,
    @JvmField val onDanger: Long,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VoicePanelColors) {
            return false
        }
        // Fields are compared as Colors, in the same order the constructor and toString use.
        if (Color(background.toULong()) != Color(other.background.toULong())) {
            return false
        }
        if (Color(content.toULong()) != Color(other.content.toULong())) {
            return false
        }
        if (Color(muted.toULong()) != Color(other.muted.toULong())) {
            return false
        }
        if (Color(border.toULong()) != Color(other.border.toULong())) {
            return false
        }
        if (Color(accent.toULong()) != Color(other.accent.toULong())) {
            return false
        }
        if (Color(danger.toULong()) != Color(other.danger.toULong())) {
            return false
        }
        return Color(onDanger.toULong()) == Color(other.onDanger.toULong())
    }

    // Hashes the same seven fields that equals compares.
    override fun hashCode(): Int {
        var result = background.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + muted.hashCode()
        result = 31 * result + border.hashCode()
        result = 31 * result + accent.hashCode()
        result = 31 * result + danger.hashCode()
        return 31 * result + onDanger.hashCode()
    }

    // Lists the fields in constructor order, each formatted as a Color.
    override fun toString(): String =
        "VoicePanelColors(background=${Color(background.toULong())}, content=${Color(content.toULong())}, muted=${Color(muted.toULong())}, " +
            "border=${Color(border.toULong())}, accent=${Color(accent.toULong())}, danger=${Color(danger.toULong())}, onDanger=${Color(onDanger.toULong())})"
}
