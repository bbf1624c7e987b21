package app.ui2

import androidx.compose.ui.unit.dp

/**
 * Size of the chat screen's round buttons. The first commit's callers (UiLambda, QueryChangeEffect,
 * AsyncStateTask) only read it; none uses the value.
 */
val ButtonSize = 40.dp
