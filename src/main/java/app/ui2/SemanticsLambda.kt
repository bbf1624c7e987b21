/*
 * Sets the semantics content description to FeedHelpers.describe(photo); every kind value, whether
 * 0, 1 or any other, sets the same text.
 */
package app.ui2

import app.model2.FamilyLibraryPhoto
import app.model2.FeedHelpers
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class SemanticsLambda(val photo: FamilyLibraryPhoto, val kind: Int) :
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (kind) {
            0 -> receiver.contentDescription = FeedHelpers.describe(photo)
            1 -> receiver.contentDescription = FeedHelpers.describe(photo)
            else -> receiver.contentDescription = FeedHelpers.describe(photo)
        }
    }
}
