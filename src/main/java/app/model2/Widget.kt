/*
 * Wraps one GeneratedUI value so it can serve as a MessagePart.
 */
package app.model2

data class Widget(val widget: GeneratedUI) : MessagePart
