package requests

/**
 * The queue of requests that wait for ProPurchaseManager's billing connection (kept as its config
 * by the broadcast-manager constructor); callers pass it and keep it, nothing else.
 */
class ConnectionRequestQueue
