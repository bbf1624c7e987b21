/*
 * Immutable value holding only a website string, compared by that string.
 */
package app.model2

data class BrowserSignIn(val website: String)
