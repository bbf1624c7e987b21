/*
 * Checks that the composable content returned by GroupActionButton shows "Leaving…" when AppState
 * marks the familyLeave request as busy. The returned value is cast to a RowScope content lambda
 * and placed in a TextButton's content slot, which supplies the row scope it needs.
 */
package app.ui2

import android.app.Application
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.core.AppState
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A group button's label while its request runs: leaving shows "Leaving…". */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupActionButtonTest {
    @get:Rule
    val compose = createComposeRule()

    @Suppress("UNCHECKED_CAST")
    @Test
    fun leaveLabelWhileBusy() {
        // The cast is unchecked, so a wrong return type would surface only when the content runs.
        val content = GroupActionButton(AppState(busy = setOf("familyLeave")), Color.Red, 1) as Any as @Composable RowScope.() -> Unit
        compose.setContent { TextButton({}, content = content) }
        compose.onNodeWithText("Leaving\u2026").assertIsDisplayed()
    }
}
