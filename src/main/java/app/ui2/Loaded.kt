/*
 * Wraps one FamilyLibraryPage as a ConversationListener with data-class equality.
 */
package app.ui2

import app.model2.FamilyLibraryPage

data class Loaded(val page: FamilyLibraryPage) : ConversationListener
