/*
 * Supplies fixed content for buttons, one column and several lazy list rows through a single
 * composable function object, ScreenContentLambda2, which takes a scope argument and picks a body
 * by the integer index it was built with. Each index maps to one private extension composable on
 * RowScope, ColumnScope or LazyItemScope, so one class can be passed wherever such a scoped
 * content lambda is expected. Most bodies draw a single Text label. The others draw section
 * headers, a detail header, a loading row, an explanatory paragraph or an app name and version
 * line, all reading colors and typography from the composition.
 */
package app.ui2

import ai.impo.android.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui2.ChatTypography.DetailHeader
import app.ui2.ChatTypography.LoadingIndicator
import app.ui2.ChatTypography.SectionHeader
import app.ui2.ChatTypography.getSecondaryTextColor
import app.ui2.ChatTypography.getSubtextColor
import app.ui2.LocalAppColors as LocalColors

/** Composable content shared by several screens; [index] selects which content is shown. */
class ScreenContentLambda2(
    private val index: Int,
) : @Composable (Any?) -> Unit {

    /**
     * The caller must pass the scope that the chosen body extends, or the cast throws
     * ClassCastException. Indices 5, 6, 9, 17 and 21 to 26 need a LazyItemScope, index 2 is the
     * only ColumnScope body, and every other index needs a RowScope.
     */
    @Composable
    override fun invoke(arg1: Any?) {
        // Any index outside 0 to 28, negative ones included, falls to the else branch and draws a
        // Cancel label; for example, both 29 and -1 show Cancel.
        when (index) {
            0 -> (arg1 as RowScope).ButtonContentLambda3()
            1 -> (arg1 as RowScope).ButtonContentLambda4()
            2 -> (arg1 as ColumnScope).ColumnContentLambda2()
            3 -> (arg1 as RowScope).ButtonContentLambda5()
            4 -> (arg1 as RowScope).ButtonContentLambda6()
            5 -> (arg1 as LazyItemScope).LazyColumnContentLambda2()
            6 -> (arg1 as LazyItemScope).LazyColumnContentLambda3()
            7 -> (arg1 as RowScope).ButtonContentLambda7()
            8 -> (arg1 as RowScope).ButtonContentLambda8()
            9 -> (arg1 as LazyItemScope).LazyColumnContentLambda4()
            10 -> (arg1 as RowScope).ButtonContentLambda9()
            11 -> (arg1 as RowScope).ButtonContentLambda10()
            12 -> (arg1 as RowScope).ButtonContentLambda11()
            13 -> (arg1 as RowScope).ButtonContentLambda12()
            14 -> (arg1 as RowScope).ButtonContentLambda13()
            15 -> (arg1 as RowScope).ButtonContentLambda14()
            16 -> (arg1 as RowScope).ButtonContentLambda15()
            17 -> (arg1 as LazyItemScope).LazyColumnContentLambda5()
            18 -> (arg1 as RowScope).ButtonContentLambda16()
            19 -> (arg1 as RowScope).ButtonContentLambda17()
            20 -> (arg1 as RowScope).ButtonContentLambda18()
            21 -> (arg1 as LazyItemScope).LazyColumnContentLambda6()
            22 -> (arg1 as LazyItemScope).LazyColumnContentLambda7()
            23 -> (arg1 as LazyItemScope).LazyColumnContentLambda8()
            24 -> (arg1 as LazyItemScope).LazyColumnContentLambda9()
            25 -> (arg1 as LazyItemScope).LazyColumnContentLambda10()
            26 -> (arg1 as LazyItemScope).LazyColumnContentLambda11()
            27 -> (arg1 as RowScope).ButtonContentLambda19()
            28 -> (arg1 as RowScope).ButtonContentLambda20()
            else -> (arg1 as RowScope).ButtonContentLambda21()
        }
    }
}

/**
 * Plain labels like this one pass no style or color, so Text takes them from the surrounding theme
 * and any local content color set by the enclosing button.
 */
@Composable
private fun RowScope.ButtonContentLambda3() {
    Text("Open task")
}

@Composable
private fun RowScope.ButtonContentLambda4() {
    Text("Retry question")
}

@Composable
private fun ColumnScope.ColumnContentLambda2() {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it
    // and the paragraph below carries the meaning.
    Icon(
        imageVector = rewindInfoIcon,
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = LocalColors.current.iconTint
    )
    // The 26.sp line height is applied to a copy of bodyLarge, which leaves the shared theme style
    // unchanged while giving this longer paragraph more spacing.
    Text(
        text = "Audio is saved on your phone while Rewind is on and syncs to Solvane for transcription, then your agent prepares a summary. Open Rewinds to read the summary and full transcription.",
        style = MaterialTheme.typography.bodyLarge.copy(lineHeight = 26.sp)
    )
}

@Composable
private fun RowScope.ButtonContentLambda5() {
    Text("Privacy policy")
}

@Composable
private fun RowScope.ButtonContentLambda6() {
    // Unlike the plain labels, this Not now label sets the subtext color and labelLarge style
    // explicitly, so it does not take the button's content color.
    Text(
        text = "Not now",
        color = getSubtextColor(),
        style = MaterialTheme.typography.labelLarge
    )
}

@Composable
private fun LazyItemScope.LazyColumnContentLambda2() {
    // The 16.dp bottom padding separates the header from the list item that follows it.
    DetailHeader(
        title = "Make time for what matters",
        eyebrow = "Triggers",
        body = "Choose when a task starts, or when Solvane reminds you. Triggers run even when the app is closed.",
        modifier = Modifier.padding(bottom = 16.dp)
    )
}

@Composable
private fun LazyItemScope.LazyColumnContentLambda3() {
    // The 18.dp indicator and the bodyMedium label sit 8.dp apart and are centered vertically, so
    // the spinner lines up with the middle of the text.
    Row(
        modifier = Modifier.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LoadingIndicator(Modifier.size(18.dp))
        // The label ends in a single ellipsis character, written as a Unicode escape.
        Text(
            text = "Loading triggers\u2026",
            color = getSecondaryTextColor(),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
private fun RowScope.ButtonContentLambda7() {
    Text("Use this phone's time zone")
}

@Composable
private fun RowScope.ButtonContentLambda8() {
    Text("Load earlier runs")
}

@Composable
private fun LazyItemScope.LazyColumnContentLambda4() {
    // Joins the localized app name from resources with a fixed suffix, so only the name part
    // follows the device language.
    val appVersion = stringResource(R.string.app_name) + " 0.1.212 (213)"
    val color = getSecondaryTextColor()
    // Because heightIn comes before padding, the whole item is at least 48.dp tall and the 14.dp
    // vertical padding sits inside that height. The testTag lets UI tests find this item as
    // settings.version.
    Text(
        text = appVersion,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .padding(vertical = 14.dp)
            .testTag("settings.version"),
        color = color,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelMedium
    )
}

@Composable
private fun RowScope.ButtonContentLambda9() {
    Text("Manage")
}

@Composable
private fun RowScope.ButtonContentLambda10() {
    Text("Disconnect")
}

@Composable
private fun RowScope.ButtonContentLambda11() {
    Text("Refresh")
}

@Composable
private fun RowScope.ButtonContentLambda12() {
    Text("Choose read permissions")
}

@Composable
private fun RowScope.ButtonContentLambda13() {
    Text("Not now")
}

@Composable
private fun RowScope.ButtonContentLambda14() {
    Text("Disconnect")
}

@Composable
private fun RowScope.ButtonContentLambda15() {
    Text("Cancel")
}

@Composable
private fun LazyItemScope.LazyColumnContentLambda5() {
    // Indices 17 and 21 to 25 all render a SectionHeader and differ only in their label.
    SectionHeader(label = "Plan")
}

@Composable
private fun RowScope.ButtonContentLambda16() {
    Text("Not now")
}

@Composable
private fun RowScope.ButtonContentLambda17() {
    Text("Restore")
}

@Composable
private fun RowScope.ButtonContentLambda18() {
    Text("Cancel")
}

@Composable
private fun LazyItemScope.LazyColumnContentLambda6() {
    SectionHeader(label = "Notifications")
}

@Composable
private fun LazyItemScope.LazyColumnContentLambda7() {
    SectionHeader(label = "Microphone")
}

@Composable
private fun LazyItemScope.LazyColumnContentLambda8() {
    SectionHeader(label = "Location")
}

@Composable
private fun LazyItemScope.LazyColumnContentLambda9() {
    SectionHeader(label = "Rewind")
}

@Composable
private fun LazyItemScope.LazyColumnContentLambda10() {
    SectionHeader(label = "Android permissions")
}

@Composable
private fun LazyItemScope.LazyColumnContentLambda11() {
    // Shows the same name and version text as index 9 but has no minimum height or test tag, so
    // its height is the text height plus 28.dp of vertical padding.
    val appVersion = stringResource(R.string.app_name) + " 0.1.212 (213)"
    val color = getSecondaryTextColor()
    Text(
        text = appVersion,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 14.dp),
        color = color,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelMedium
    )
}

@Composable
private fun RowScope.ButtonContentLambda19() {
    Text("Allow location")
}

@Composable
private fun RowScope.ButtonContentLambda20() {
    Text("Sign out")
}

/**
 * Reached through the else branch of invoke, so every index that is not listed there shows this
 * Cancel label.
 */
@Composable
private fun RowScope.ButtonContentLambda21() {
    Text("Cancel")
}

/** The Rewind explanation's icon (its art is not in the source: a placeholder shape). */
private val rewindInfoIcon by lazy { app.lists.ChatMessageList.placeholder("Rewind info", 0) }
