package app.core

import android.location.Location
import android.location.LocationListener
import app.model2.toLocationPoint

class BestFixListener(
    private val holder: ConversationUpdater,
    private val sink: ok.q_2<Unit>,
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        val loc = location.toLocationPoint() ?: return
        val accuracy = loc.accuracy
        // Non-finite or negative accuracies are dropped before they can be cached.
        if (!accuracy.isFinite() || accuracy < 0) return
        // Keep the fix when none is cached or it is more accurate than the cached one.
        if (holder.current == null || accuracy < holder.current!!.accuracy) holder.current = loc
        // An accuracy of 100 m or better completes the wait.
        if (accuracy <= 100) sink.W(Unit)
    }
}
