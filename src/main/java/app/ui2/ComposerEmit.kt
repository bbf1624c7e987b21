package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs [content] in this composer, for the composable lambdas that get their Composer as an
 * argument (a @Composable () -> Unit is a (Composer, Int) -> Unit underneath).
 */
@Suppress("UNCHECKED_CAST")
internal fun Composer.emit(content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit).invoke(this, 0)
