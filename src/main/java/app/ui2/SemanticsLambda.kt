package app.ui2

import app.model2.FamilyLibraryPhoto
import app.model2.FeedHelpers

class SemanticsLambda(val photo: FamilyLibraryPhoto, val kind: Int) :
    Function1<l3.b0_2, Unit> {
    override fun invoke(receiver: l3.b0_2) {
        // Every kind takes the same path; kind never changes the description applied to receiver.
        when (kind) {
            0 -> l3.z.d(receiver, FeedHelpers.describe(photo))
            1 -> l3.z.d(receiver, FeedHelpers.describe(photo))
            else -> l3.z.d(receiver, FeedHelpers.describe(photo))
        }
    }
}
