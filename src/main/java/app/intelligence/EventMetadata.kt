package app.intelligence

import app.util2.TaggedHolder

/**
 * DeviceSessionClient's session cache: the minted session and the minting in flight, guarded by
 * one lock.
 */
class EventMetadata {
    val state = TaggedHolder(SyncSnapshot())
}
