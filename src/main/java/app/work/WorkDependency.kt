/*
 * Pairs a nullable work id with a required prerequisite id.
 */
package app.work

class WorkDependency(@JvmField val workId: String?, @JvmField val prerequisiteId: String)
