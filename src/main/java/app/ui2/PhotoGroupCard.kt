/*
 * Builds the photo-insight part of a column: a heading, then each labeled section's title and up
 * to 24 of its groups. Each group gets a clickable summary row with its name and photo count,
 * followed by a thumbnail grid of at most two rows of perRow tiles. The final slot becomes a "+N"
 * tile when photos are left over. Clicks on rows and tiles reach itemContent through wrapper
 * objects that are remembered per group, section and tile.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui2.ComposeWrapper
import app.intelligence.LifeGroup
import app.photos.PhotoTile
import app.ui.ChatClickLambda
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min

internal class PhotoGroupCard(
    val groups: ArrayList<Pair<String, List<LifeGroup>>>,
    val itemContent: (LifeGroup, Int, String?) -> Unit,
    val sectionIndex: Int,
    val perRow: Int
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text(
            text = "What your photos show",
            color = textColor(),
            style = MaterialTheme.typography.titleMedium
        )

        for ((label, items) in groups) {
            Text(
                text = label,
                color = textColor(),
                style = MaterialTheme.typography.titleSmall
            )

            // Groups past the first 24 in a section are not shown, and nothing indicates that they
            // exist.
            for (group in items.take(24)) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    val photoCount = group.photoCount

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 48.dp)
                            .clickable(
                                onClick = remember(itemContent, group, sectionIndex) {
                                    // Remembering the wrapper keeps the same click object across
                                    // recompositions until the callback, the group or the section
                                    // index changes.
                                    ComposeWrapper(itemContent, group, sectionIndex, 2)
                                }
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = group.name,
                            modifier = Modifier.weight(1f),
                            color = textColor(),
                            style = MaterialTheme.typography.bodyMedium
                        )

                        // Any count other than one uses the plural and is grouped by the default
                        // locale. In an English locale, 1234 shows as "1,234 photos" and 0 shows
                        // as "0 photos".
                        val stringFormatter: String = if (photoCount == 1) {
                            "1 photo"
                        } else {
                            String.format("%,d", photoCount) + " photos"
                        }
                        CountBadge(stringFormatter)
                    }

                    // Up to two rows of thumbnails; when photos are left over, the last slot shows "+N".
                    val ids = group.photoIds
                    // A zero or negative perRow throws IllegalArgumentException here, before it
                    // can reach the slot math or chunked.
                    require(perRow > 0)
                    // Blank ids are dropped, and duplicates collapse to their first occurrence.
                    val validIds = ids.filter { !it.isBlank() }.distinct()
                    // The larger of the reported count and the number of usable ids is taken, so a
                    // count lower than the id list never hides thumbnails.
                    val total = max(photoCount, validIds.size)
                    var shownCount = perRow * 2
                    // One slot is given up to the "+N" tile only when some photos would not fit.
                    // With perRow 4 the grid holds 8 tiles. Ten ids with a count of 10 give 7
                    // thumbnails plus "+3". Exactly 8 ids with a count of 8 give 8 thumbnails.
                    // Five ids with a count of 12 give 5 thumbnails plus "+7".
                    if (total > min(validIds.size, shownCount)) {
                        shownCount--
                    }
                    val shownIds = validIds.take(shownCount)
                    val tiles = shownIds.map { PhotoTile(it, 0) }
                    val extra = if (total > shownIds.size) {
                        listOf(PhotoTile(null, total - shownIds.size))
                    } else {
                        emptyList()
                    }
                    // chunked leaves a shorter final row when the tile count is not a multiple of
                    // perRow, and the spacers below pad that row.
                    val gridRows = (tiles + extra).chunked(perRow)

                    for (row in gridRows) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(3.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            for (tile in row) {
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .aspectRatio(1f)
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(tileColor())
                                        .semantics(
                                            properties = remember(tile, group) {
                                                ComposeSpanLambda(18, tile, group)
                                            }
                                        )
                                        .clickable(
                                            onClick = remember(itemContent, group, sectionIndex, tile) {
                                                ChatClickLambda(itemContent, group, sectionIndex, tile, 2)
                                            }
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // A null photo id marks the overflow tile, whose moreCount is
                                    // the number of photos not shown.
                                    if (tile.photoId != null) {
                                        RemoteImage(tile.photoId, Modifier.fillMaxSize(), 240)
                                    } else {
                                        Text(
                                            text = "+" + tile.moreCount,
                                            color = textColor(),
                                            style = MaterialTheme.typography.titleLarge
                                        )
                                    }
                                }
                            }

                            // Spacers take the same weight as tiles, so a short row keeps its
                            // tiles left-aligned and the same width as in a full row.
                            val unfilledSlots = perRow - row.size
                            for (i in 0 until unfilledSlots) {
                                Spacer(Modifier.weight(1f))
                            }
                        }
                    }
                }
            }
        }
    }
}
