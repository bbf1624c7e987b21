/*
 * Draws one of four small UI pieces, chosen by kind: a location-sharing icon, a file-type icon, a
 * speakers view for a person entry, or a loading indicator. The payload is cast to whatever its
 * kind expects. The packed long is either a color's raw value or a width and height pair packed
 * into one number. The object is invoked as a composable, so it can be handed around as slot
 * content.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import app.model2.DeliveredFile
import app.model2.FamilyMemberLocation
import app.model.PersonEntry
import app.widgets.Indicator

/**
 * For kinds 0 to 2, packedSize holds the raw ULong bits of a Color; for every other kind, it holds
 * two packed float dp values.
 */
class ScreenContent(
    private val payload: Any?,
    private val kind: Int,
    private val packedSize: Long
) {
    /**
     * Kind 5 has no branch of its own and always reaches the indicator branch, with the modifier
     * as payload.
     */
    constructor(packedSize: Long, modifier: Modifier) : this(modifier, 5, packedSize)

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val location = payload as FamilyMemberLocation
                // The role check comes before the sharing flag, so a matching role shows the
                // navigate icon whatever sharing says.
                val isHistory = location.role == "impo_navigate"
                Box {
                    Icon(
                        imageVector = if (isHistory) ChatIconDefaults.navigateIcon
                        else if (location.sharing) ChatIconDefaults.sharingIcon
                        else ChatIconDefaults.sharingOffIcon,
                        contentDescription = null,
                        modifier = Modifier.size(21.dp),
                        tint = Color(packedSize.toULong())
                    )
                }
            }
            1 -> {
                val file = payload as DeliveredFile
                val mimeType = file.mediaType
                // The first matching rule wins: PDF, then media prefixes, then office-style
                // keywords, then archive forms. Types with no match, such as text/plain, fall back
                // to the document icon.
                val icon = when {
                    mimeType == "application/pdf" -> ChatIconDefaults.documentIcon
                    mimeType.startsWith("image/") -> ChatIconDefaults.imageIcon
                    mimeType.startsWith("audio/") -> ChatIconDefaults.audioIcon
                    mimeType.startsWith("video/") -> ChatIconDefaults.videoIcon
                    // "text/csv" matches explicitly, while spreadsheet formats match by the
                    // keyword anywhere in the type string.
                    mimeType.contains("spreadsheet") || mimeType == "text/csv" -> ChatIconDefaults.spreadsheetIcon
                    mimeType.contains("presentation") || mimeType.contains("powerpoint") ->
                        ChatIconDefaults.presentationIcon
                    mimeType == "application/zip" || mimeType.contains("compressed") ||
                        mimeType.contains("x-tar") || mimeType.contains("x-7z") ||
                        mimeType.contains("gzip") -> ChatIconDefaults.archiveIcon
                    else -> ChatIconDefaults.documentIcon
                }
                Box {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(21.dp),
                        tint = Color(packedSize.toULong())
                    )
                }
            }
            2 -> {
                val entry = payload as PersonEntry
                renderSpeakers(entry.person, Color(packedSize.toULong()))
            }
            else -> {
                val modifier = payload as Modifier
                // Width is packed in the high 32 bits, height in the low 32 bits.
                val size = DpSize(
                    Float.fromBits((packedSize shr 32).toInt()).dp,
                    Float.fromBits(packedSize.toInt()).dp
                )
                // Example: if both halves hold the bits of 24f, the indicator is centred in a box
                // at least 24 by 24 dp. An unspecified size passes the modifier straight to the
                // indicator, with no minimum.
                if (size.isSpecified) {
                    Box(
                        modifier = modifier.sizeIn(minWidth = size.width, minHeight = size.height),
                        contentAlignment = Alignment.Center
                    ) {
                        Indicator()
                    }
                } else {
                    Indicator(modifier)
                }
            }
        }
    }
}
