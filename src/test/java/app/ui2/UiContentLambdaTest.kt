/*
 * Renders two composable lambdas built from UiContentLambda as items of a LazyColumn and checks
 * that the two section labels are displayed. The lambdas are wrapped by hand with
 * composableLambdaInstance and cast to the item's content type.
 */
package app.ui2

import android.app.Application
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J50: the model page's "Power model" and "All models" section labels. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiContentLambdaTest {
    @get:Rule
    val compose = createComposeRule()

    @Suppress("UNCHECKED_CAST")
    @Test
    fun modelSectionLabels() {
        compose.setContent {
            LazyColumn {
                // Keys 1 and 2 keep the two wrapped lambdas apart; the instance's static type does
                // not match the item's content type, hence the cast.
                item(content = unchecked(composableLambdaInstance(1, false, UiContentLambda(5))))
                item(content = unchecked(composableLambdaInstance(2, false, UiContentLambda(8))))
            }
        }
        compose.onNodeWithText("Power model").assertIsDisplayed()
        compose.onNodeWithText("All models").assertIsDisplayed()
    }

    /**
     * The cast is not checked at runtime because of erasure, so a lambda of the wrong shape fails
     * only when the item is composed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unchecked(lambda: Any): T = lambda as T
}
