/*
 * Describes an installed pack: its id, version, install path, optional content key id, install
 * time, size in bytes and file list.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable data class InstalledPack(
  var packID: String,
  var version: String,
  var installPath: String,
  var contentKeyID: String?,
  var installedAt: String,
  var byteCount: Long,
  var files: List<String>
)
