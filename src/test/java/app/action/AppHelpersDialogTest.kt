/*
 * Renders two Material 3 AlertDialogs in a Robolectric compose rule and fills their title, text
 * and button slots from AppHelpers content values. It then checks that each expected string is on
 * screen. The values are untyped, so they are cast to composable function types before use.
 */
package app.action

import android.app.Application
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The start's dialogs (AppRoot): the health-permission rationale and the update prompt take their content from AppHelpers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppHelpersDialogTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * The suppression covers the unchecked casts of the AppHelpers values to composable lambda
     * types.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun rationaleAndUpdateDialogsShowTheirText() {
        compose.setContent {
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {},
                title = AppHelpers.emptyListContent as @Composable () -> Unit,
                text = AppHelpers.secondaryContent as @Composable () -> Unit,
            )
            AlertDialog(
                onDismissRequest = {},
                confirmButton = { TextButton(onClick = {}, content = unchecked(AppHelpers.laterButtonContent)) },
                title = AppHelpers.fallbackContent as @Composable () -> Unit,
            )
        }
        // The rationale's text below is matched with substring = true because only part of it is
        // asserted. The other three strings must match a node's whole text.
        compose.onNodeWithText("Your health data in Exampleapp").assertIsDisplayed()
        compose.onNodeWithText("Exampleapp does not write health records", substring = true).assertIsDisplayed()
        compose.onNodeWithText("Update available").assertIsDisplayed()
        compose.onNodeWithText("Later").assertIsDisplayed()
    }

    // A plain cast: Kotlin's `as` to a function type checks arity, and a ComposableLambda answers 2.
    @Suppress("UNCHECKED_CAST")
    private fun <T> unchecked(lambda: Any): T = lambda as T
}
