package app.intelligence

import kotlinx.serialization.Serializable

/** Per-installation upload credential: identity, secret, registered servers and signing keys. */
@Serializable
data class DeviceCredential(
    var installationID: String,
    var secret: String,
    var sessions: Boolean,
    var registeredServers: List<String>,
    var keyIDs: Map<String, String>,
    /** The attestation format, or null when none is recorded. */
    var attestationFormat: String?
)
