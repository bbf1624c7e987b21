package app.intelligence

import coordination.InFlightMint
import java.time.Instant

/**
 * The cached device session: its token and expiry, whether it was invalidated, and the minting
 * that concurrent callers share while it runs.
 */
class SyncSnapshot {
    var token: String? = null
    var expiresAt: Instant = Instant.EPOCH
    var invalidated: Boolean = false
    var inFlight: InFlightMint? = null
}
