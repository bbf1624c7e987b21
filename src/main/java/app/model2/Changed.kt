/*
 * Sync event carrying a version, changed resource names and optional device id.
 */
package app.model2

public data class Changed(val version: Long, val resources: Set<String>, val deviceId: String?) : SyncListener
