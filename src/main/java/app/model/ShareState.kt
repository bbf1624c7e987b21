package app.model

import java.time.Instant

/** Where family photo sharing stands on this device, as the share panel shows it. */
interface ShareState

/** Photo access is not granted, so nothing can be shared. */
object ShareNoAccess : ShareState

/** The group's photo sharing is off for this device. */
object ShareOff : ShareState

/** A pass finished; [count] photos are shared. */
data class ShareDone(val count: Int) : ShareState

/** The device's share mode: the family share choice (off, chosen, recent, year, all). */
typealias ShareMode = app.model2.ChatTab

/** A device photo as the share plan sees it: its MediaStore id and when it was taken. */
data class PhotoRef(val id: String, val takenAt: Instant?)

/** Pending picks split into those still to share and those the server already shares. */
data class PendingSplit(val pending: List<String>, val alreadyShared: List<String>)

/** Ids to mark pending for sharing and ids to unshare. */
data class ShareChanges(val toShare: List<String>, val toUnshare: List<String>)
