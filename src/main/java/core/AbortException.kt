package core

import kotlinx.coroutines.CancellationException

/**
 * Thrown when a session check finds the work is no longer wanted (ImpoSuspendTask kind 10). It is
 * a cancellation, so the caller stops quietly instead of showing an error.
 */
class AbortException : CancellationException("The session check failed.")
