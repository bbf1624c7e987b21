/*
 * Robolectric tests that call ListEditAction and ContextActionTask directly through invoke, with
 * no UI. The share case reads the launched chooser from the shadow application.
 */
package app.ui2

import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import app.model2.DraftContent
import app.model2.ShareLink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings lists' row actions: picked indices stay a sorted set, a website row is dropped, a share link goes to the share sheet. */
@RunWith(RobolectricTestRunner::class)
class SettingsListActionsTest {
    @Test
    fun indicesToggleSortedAndRowsDrop() {
        // Starting from [1, 4], toggling 3 gives [1, 3, 4] and toggling 4 then gives [1, 3], so
        // the list stays sorted.
        val picked = mutableStateOf<Any?>(listOf(1, 4))
        ListEditAction(3, picked).invoke()
        ListEditAction(4, picked).invoke()
        assertEquals(listOf(1, 3), picked.value)
        val draft = mutableStateOf<Any?>(DraftContent("Bank", "ann", "pw", listOf("a.example", "b.example")))
        // Drops the website at index 0 and keeps "b.example".
        ListEditAction(draft, 0, 2).invoke()
        assertEquals(listOf("b.example"), (draft.value as DraftContent).items)
    }

    @Test
    fun shareLinkOpensTheShareSheetWithItsTitle() {
        val app = RuntimeEnvironment.getApplication()
        ContextActionTask(app, ShareLink("s1", "https://impo.example/s/1", "Trip", "2025-01-01"), 0).invoke()
        // The task starts an activity, which the shadow application records rather than shows.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The string-only getParcelableExtra is deprecated on newer Android versions, hence the
        // suppression.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://impo.example/s/1", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Trip", send.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
