/*
 * Sync version notice; the version-only constructor sets all true with no resources.
 */
package app.model2

public data class SyncNotice(val version: Long, val all: Boolean, val resources: Set<String>) {
    public constructor(version: Long) : this(version, true, emptySet())
}
