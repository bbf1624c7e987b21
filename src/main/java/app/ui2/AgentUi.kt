/*
 * Holds the agent screens' light and dark palettes and the composition local that carries the
 * chosen one, defaulting to light. Plain accessor functions read that local through a Composer
 * they are given, and each maps a role name to one palette field. The composables below read the
 * same local through `.current`: the status badge, the branch header, the avatar and the info
 * card. As a result they follow whatever palette ImpoTheme provides above them. statusFor turns a
 * transcription status string into the badge's label.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The agent screens' palette and the color accessors their composables read. Each accessor reads
 * [LocalColors] through the composer it is handed, so the screens follow the palette provided above
 * them (the light palette unless a theme provides another).
 */
object AgentUiKt {
    /**
     * The light palette, which AppColors.Light maps into its roles. DarkColors reuses its voice
     * colors unchanged. VoiceInputColors takes six colors as their packed ULong bits converted to
     * Long, in the order written.
     */
    @JvmField
    val LightColors: ImpoColors = ImpoColors(
        paper = Color(0xFFF7F5F0),
        raisedPaper = Color(0xFFFFFFFF),
        forest = Color(0xFF2F5D50),
        ink = Color(0xFF1C1B19),
        muted = Color(0xFF6B6862),
        border = Color(0xFFDAD6CE),
        sage = Color(0xFF8FA89B),
        apricot = Color(0xFFF2B48C),
        onForest = Color(0xFFFFFFFF),
        code = Color(0xFFEFECE6),
        sidebar = Color(0xFFECE9E2),
        card = Color(0xFFFFFFFF),
        link = Color(0xFF2F5D50),
        success = Color(0xFF3A7D44),
        voice = VoiceInputColors(
            Color(0xFF2F6FEB).value.toLong(), Color(0xFF1F4FB0).value.toLong(), Color.White.value.toLong(),
            Color(0xFFB3261E).value.toLong(), Color(0xFF8C1D18).value.toLong(), Color.White.value.toLong(),
        ),
        icon = Color(0xFF3D3B37),
        iconStrong = Color(0xFF1C1B19),
        accentMuted = Color(0xFFDCE6E1),
        borderStrong = Color(0xFFB9B4AA),
        destructive = Color(0xFFB3261E),
        onDestructive = Color(0xFFFFFFFF),
        record = Color(0xFFD93025),
        rewindWell = Color(0xFFE4E1DA),
        glass = Color(0xCCFFFFFF),
        glassEdge = Color(0x33000000),
        floatShadow = Color(0x26000000),
        unreadRed = Color(0xFFE53935),
        ownBubble = Color(0xFF2F5D50),
        onOwnBubble = Color(0xFFFFFFFF),
        ownBubbleHandle = Color(0xFF244A40),
        faceFill = Color(0xFFE4E1DA),
        faceInitials = Color(0xFF3D3B37),
    )

    /** The dark palette (Appearance's Dark): the light one's roles on a dark ground. */
    @JvmField
    val DarkColors: ImpoColors = ImpoColors(
        paper = Color(0xFF161614),
        raisedPaper = Color(0xFF242320),
        forest = Color(0xFF8FC1AE),
        ink = Color(0xFFECE9E2),
        muted = Color(0xFFA6A29A),
        border = Color(0xFF3A3835),
        sage = Color(0xFF6F8A7C),
        apricot = Color(0xFFE0A47E),
        onForest = Color(0xFF10201B),
        code = Color(0xFF2A2926),
        sidebar = Color(0xFF1E1D1B),
        card = Color(0xFF242320),
        link = Color(0xFF8FC1AE),
        success = Color(0xFF7BC487),
        voice = LightColors.voice,
        icon = Color(0xFFCFCBC3),
        iconStrong = Color(0xFFECE9E2),
        accentMuted = Color(0xFF2C3F38),
        borderStrong = Color(0xFF55524D),
        destructive = Color(0xFFF2B8B5),
        onDestructive = Color(0xFF601410),
        record = Color(0xFFFF6B5E),
        rewindWell = Color(0xFF2E2D2A),
        glass = Color(0xCC1E1D1B),
        glassEdge = Color(0x33FFFFFF),
        floatShadow = Color(0x66000000),
        unreadRed = Color(0xFFFF5A52),
        ownBubble = Color(0xFF2F5D50),
        onOwnBubble = Color(0xFFFFFFFF),
        ownBubbleHandle = Color(0xFF3E7566),
        faceFill = Color(0xFF2E2D2A),
        faceInitials = Color(0xFFCFCBC3),
    )

    /** The palette of the agent screens. */
    @JvmField
    val LocalColors = staticCompositionLocalOf { LightColors }

    /**
     * consume resolves the nearest provided LocalColors, as `.current` would inside a composable.
     * This lets the non-composable accessors below work when handed the caller's Composer. The
     * opt-in is required because consume is marked internal Compose API.
     */
    @OptIn(InternalComposeApi::class)
    private fun colors(composer: Composer): ImpoColors = composer.consume(LocalColors)

    @JvmStatic @JvmName("getSecondaryTextColor")
    fun getSecondaryTextColor(composer: Composer): Color = colors(composer).muted

    @JvmStatic @JvmName("secondaryTextColor")
    fun secondaryTextColor(composer: Composer): Color = colors(composer).muted

    @JvmStatic @JvmName("getSubtextColor")
    fun getSubtextColor(composer: Composer): Color = colors(composer).muted

    @JvmStatic @JvmName("subtextColor")
    fun subtextColor(composer: Composer): Color = colors(composer).muted

    @JvmStatic @JvmName("getMutedColor")
    fun getMutedColor(composer: Composer): Color = colors(composer).muted

    @JvmStatic @JvmName("mutedColor")
    fun mutedColor(composer: Composer): Color = colors(composer).muted

    @JvmStatic @JvmName("labelColor")
    fun labelColor(composer: Composer): Color = colors(composer).muted

    /**
     * Both getBodyTextColor and contentColor return ink. That is the same color ImpoTheme provides
     * as LocalContentColor.
     */
    @JvmStatic @JvmName("getBodyTextColor")
    fun getBodyTextColor(composer: Composer): Color = colors(composer).ink

    @JvmStatic @JvmName("contentColor")
    fun contentColor(composer: Composer): Color = colors(composer).ink

    /**
     * getIconTint returns the icon role, which InfoCard also uses for its icon.
     */
    @JvmStatic @JvmName("getIconTint")
    fun getIconTint(composer: Composer): Color = colors(composer).icon

    /**
     * The highlight tint is accentMuted, the same fill StatusBadge uses behind a non-error label.
     */
    @JvmStatic @JvmName("getHighlightTint")
    fun getHighlightTint(composer: Composer): Color = colors(composer).accentMuted

    /**
     * The accent is the forest role, which AppColors exposes as accent and primary.
     */
    @JvmStatic @JvmName("getAccentColor")
    fun getAccentColor(composer: Composer): Color = colors(composer).forest

    /**
     * Both background accessors return paper, which AppColors maps to background.
     */
    @JvmStatic @JvmName("getBackgroundColor")
    fun getBackgroundColor(composer: Composer): Color = colors(composer).paper

    @JvmStatic @JvmName("backgroundColor")
    fun backgroundColor(composer: Composer): Color = colors(composer).paper

    /**
     * Both outline and border accessors return the border role.
     */
    @JvmStatic @JvmName("outlineColor")
    fun outlineColor(composer: Composer): Color = colors(composer).border

    @JvmStatic @JvmName("borderColor")
    fun borderColor(composer: Composer): Color = colors(composer).border

    /** Body text of agent messages. */
    @JvmField
    val bodyTextStyle = TextStyle(fontSize = 15.sp, lineHeight = 22.sp)

    /**
     * This has the same values as bodyTextStyle: 15sp text on a 22sp line, about 1.47 times the
     * font size. Because TextStyle compares by value, the two styles are equal.
     */
    @JvmField
    val DefaultTextStyle = TextStyle(fontSize = 15.sp, lineHeight = 22.sp)

    /** The badge label of a recording's transcription status; an unknown status reads as in progress. */
    @JvmStatic
    fun statusFor(status: String?): String = when (status) {
        "pending" -> "Queued"
        "failed" -> "Failed"
        "transcribed" -> "Transcribed"
        else -> "Transcribing"
    }

    /** A small rounded label; an error badge takes the destructive colors. */
    @JvmStatic
    @Composable
    fun StatusBadge(label: String, isError: Boolean = false) {
        // Reads the palette directly through the composition local rather than through the
        // composer accessors above.
        val colors = LocalColors.current
        // An error badge draws onDestructive text on the destructive fill; any other badge draws
        // muted text on accentMuted. The background comes before the padding, so the rounded fill
        // also covers the 6dp by 2dp inset.
        Text(
            text = label,
            color = if (isError) colors.onDestructive else colors.muted,
            fontSize = 12.sp,
            modifier = Modifier
                .background(if (isError) colors.destructive else colors.accentMuted, RoundedCornerShape(6.dp))
                .padding(horizontal = 6.dp, vertical = 2.dp),
        )
    }

    /**
     * The head of a conversation branched from the Main Chat: a "Branched from Main Chat" row that
     * opens the Main Chat, then the branch's summary once it is ready, or a progress line while it
     * is being summarized (any other status shows nothing more).
     */
    @JvmStatic
    @Composable
    fun branchHeader(branch: app.model2.ConversationBranch, openMainChat: () -> Unit) {
        // This muted comes from LocalAppColors, not LocalColors. Under ImpoTheme both come from
        // the same mode, and AppColors.muted is the palette's muted, so the colors match.
        val muted = mutedTextColor()
        // This column stacks the source row and then the optional summary or progress row, 4dp
        // apart, with 12dp below the whole header.
        androidx.compose.foundation.layout.Column(
            Modifier.fillMaxWidth().padding(bottom = 12.dp).testTag("branch.header"),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp),
        ) {
            // The 48dp minimum height gives the row a full-size touch target. The role and click
            // label describe the tap to accessibility services.
            androidx.compose.foundation.layout.Row(
                Modifier.heightIn(min = 48.dp)
                    .clickable(onClickLabel = "Open Main Chat", role = Role.Button, onClick = openMainChat)
                    .testTag("branch.source"),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative, with no content description, because the text beside it
                // already names the action.
                Icon(AppIcons.Branch, contentDescription = null, modifier = Modifier.size(16.dp), tint = muted)
                Text("Branched from Main Chat", color = muted, style = MaterialTheme.typography.labelMedium)
            }
            // Copying the summary into a local lets the null check smart-cast it before the Text
            // call.
            val summary = branch.summary
            // A summary appears only when the status is "ready" and the text is non-null and not
            // blank. A ready branch with a blank summary therefore shows only the source row.
            if (branch.status == "ready" && summary != null && summary.isNotBlank()) {
                Text(summary, Modifier.testTag("branch.summary"), color = muted, style = MaterialTheme.typography.bodySmall)
            } else if (branch.status == "summarizing") {
                // While the branch is summarizing, an indeterminate spinner sits beside a short
                // label.
                androidx.compose.foundation.layout.Row(
                    Modifier.testTag("branch.summarizing"),
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A 2dp stroke keeps the 14dp spinner in proportion to the small label next to
                    // it.
                    CircularProgressIndicator(Modifier.size(14.dp), color = muted, strokeWidth = 2.dp)
                    Text("Summarizing\u2026", color = muted, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }

    /**
     * The agent's avatar number [index] at [size] dp, read as [label]; the avatars' art is not in
     * the source, so each is a placeholder shape in the accent color.
     */
    @JvmStatic
    @Composable
    fun AgentAvatar(index: Int, size: Int = 40, label: String = "Agent") {
        // index.mod(4) keeps the variant in 0..3 even for negative indexes: -1 gives 3, where -1 %
        // 4 would give -1. The label is the avatar's content description, so screen readers
        // announce it.
        Icon(
            app.lists.ChatMessageList.placeholder("Avatar $index", index.mod(4)),
            contentDescription = label,
            modifier = Modifier.size(size.dp),
            tint = LocalColors.current.forest,
        )
    }

    /**
     * A tappable card of the agent screens: [icon] and [title], tagged [tag] for tests; tapping
     * runs [onClick].
     */
    @JvmStatic
    @Composable
    fun InfoCard(title: String, tag: String, onClick: () -> Unit, icon: androidx.compose.ui.graphics.vector.ImageVector) {
        // Like StatusBadge, this reads the palette through the composition local, so the card
        // follows the provided theme.
        val colors = LocalColors.current
        // Giving the Surface onClick makes the whole rounded card the tap target, clipped to its
        // 12dp shape. The test tag sits on the card itself.
        androidx.compose.material3.Surface(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().testTag(tag),
            shape = RoundedCornerShape(12.dp),
            color = colors.card,
        ) {
            // The 16dp by 14dp inset pads the icon and title inside the card, with 12dp between
            // them.
            androidx.compose.foundation.layout.Row(
                Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative; the title that follows carries the card's meaning.
                Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.icon)
                // The title uses ink, the palette's body-text role, on the card color.
                Text(title, color = colors.ink, style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}
