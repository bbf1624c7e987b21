/*
 * Action bound to an IndexingTask and chosen by kind: 0 stores paused as false and 1 as true in
 * the SDK state file, while any other kind may send a libraryChange notification. Both paths read
 * that file first and fall back to a default SdkState when it is missing or unreadable.
 */
package app.intelligence

    internal class PersistenceAction(val owner: IndexingTask, val kind: Int): () -> Unit {
        override operator fun invoke() {
            when (kind) {
                0 -> {
                    persistPause(false)
                    return
                }
                1 -> {
                    persistPause(true)
                    return
                }
                else -> {
                    val win = owner.loaded
                    val store = owner.storage
                    // Nothing happens unless the task is loaded, automatic updates are on and the
                    // config file exists.
                    if (!win.isLoaded() || !owner.options.updatesAutomatically || !store.getConfigFile().exists()) return
                    val file = store.getSdkStateFile()
                    // A missing or unreadable state file falls back to the defaults.
                    val state = (try {
                        if (file.isFile) json.decodeFromString(SdkState.serializer(), file.readText()) else null
                    } catch (e: Exception) {
                        null
                    }) ?: SdkState()
                    val updaterMedia = owner.options.window as? Chosen
                    // A notification is due when the window is not Chosen or has null ids, or when
                    // isChanged accepts the encoded volume state; a paused state suppresses it
                    // either way.
                    if (updaterMedia?.ids == null || owner.isChanged(owner.assets.encodeVolumeState())) {
                        if (!state.paused) {
                            owner.notifyChange("libraryChange")
                        }
                    }
                }
            }
        }

        private fun persistPause(paused: Boolean) {
            val store = owner.storage
            val file = store.getSdkStateFile()
            // A missing or unreadable state file falls back to the defaults.
            val state = (try {
                if (file.isFile) json.decodeFromString(SdkState.serializer(), file.readText()) else null
            } catch (e: Exception) {
                null
            }) ?: SdkState()
            // Only paused changes; the other fields keep what was read, or their defaults if
            // reading failed.
            state.paused = paused
            // runCatching discards any exception from encoding or writing, so persistPause never
            // throws from this step.
            runCatching {
                val target = store.getSdkStateFile()
                val bytes = AppUtils.prettyPrintJson(json.encodeToString(SdkState.serializer(), state))
                    .toByteArray()
                AppUtils.atomicWriteFile(target, bytes)
            }
        }
    }
