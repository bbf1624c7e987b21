package app.photos

import app.model2.CyviDexSection
import app.model2.CyviDexStatement

/**
 * The photo profile as this phone shows it (PhotoProfileController.profileView): the headline
 * statement, the non-empty sections in catalog order, and how many statements are hidden
 * (the server's count plus those hidden here).
 */
data class CyviDexView(
    val headline: CyviDexStatement?,
    val sections: List<CyviDexSection>,
    val hiddenCount: Int,
)
