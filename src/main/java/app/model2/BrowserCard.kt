/*
 * Holds a browser's id and title, plus an optional sign-in.
 */
package app.model2

data class BrowserCard(
    val browserId: String,
    val title: String,
    val signIn: BrowserSignIn?,
)
