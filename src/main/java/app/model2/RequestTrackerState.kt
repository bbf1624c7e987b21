package app.model2

/*
 * RequestTracker (J25's device-request tracker) speaks another vocabulary for the build's device
 * recovery model: its SyncState is DeviceRecoveryState, its DeviceRequest is DeviceRecovery and its
 * RecoveryRecord is the unconfirmed-command record kept by model2.Api. These name the few members
 * it uses that the build's classes call otherwise.
 */

/** Called with a request's submission (its "lockbox") when the status seen for it changes. */
typealias RequestStatusHook = suspend (String) -> Unit

/** Called after a refresh deleted stale stored records. */
typealias RequestSyncHook = suspend () -> Unit

/** This phone's device id, asked for a request (FileItem's handleFile compares it with the request's). */
typealias DeviceIdOf = (DeviceRecovery) -> String

/** The submission a request is on; a stored record made for an older one is stale. */
internal val DeviceRecovery.lockboxId: String? get() = submissionId

/** The submission the stored record was made for (ApiError.recover saves the recovery's submissionId). */
internal val UnconfirmedDeviceRecoveryCommand.lockboxId: String? get() = previousSubmissionId

/** The request ids being worked on (DeviceRecoveryState.busy). */
internal val DeviceRecoveryState.busyRequestIds: Set<String> get() = busy

/** Whether the list was ever loaded (DeviceRecoveryState.loaded); the tracker only carries it over. */
internal val DeviceRecoveryState.expanded: Boolean get() = loaded

/**
 * The tracker's copy: its `loaded` is true while a refresh runs (DeviceRecoveryState.loading) and
 * its `expanded` is DeviceRecoveryState.loaded.
 */
internal fun DeviceRecoveryState.copy(
    recoveries: List<DeviceRecovery> = this.recoveries,
    busyRequestIds: Set<String> = busy,
    actionErrors: Map<String, String> = this.actionErrors,
    expanded: Boolean = this.loaded,
    loaded: Boolean = loading,
    error: String? = this.error,
    unconfirmed: Set<String> = this.unconfirmed,
): DeviceRecoveryState = DeviceRecoveryState(recoveries, expanded, loaded, busyRequestIds, error, actionErrors, unconfirmed)
