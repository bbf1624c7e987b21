/*
 * Carries an event name and label as a value-compared Session.
 */
package app.model2

data class Event(val name: String, val label: String) : Session
