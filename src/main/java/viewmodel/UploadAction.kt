package viewmodel

import app.model2.UploadedAttachment
import app.ui2.FileDraft

/** Uploads one drafted file and gives the attachment the server made of it. */
typealias UploadAction = suspend (FileDraft) -> UploadedAttachment
