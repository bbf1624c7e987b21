/*
 * A serializable member record whose displayName picks a label from the person's name, the contact
 * and the status. isInactive is true for every status other than exactly "active".
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class FamilyMember(public val id: String,
   public val status: String,
   public val role: String = "member",
   public val person: FamilyPerson? = null,
   public val contact: String? = null,
   public val invitedAt: String? = null,
   public val joinedAt: String? = null,
   public val expiresAt: String? = null
) {

   // Prefers the person's trimmed name, then a non-blank contact, then a generic label.
   public val displayName: String
      get() {
         var result: String? = null
         val person: FamilyPerson? = this.person
         if (person != null) {
            val name: String? = person.name
            if (name != null) {
               val trimmed: String = name.trim()
               // A name of only whitespace, such as "  ", trims to empty and falls through to the
               // contact.
               if (trimmed.length > 0) {
                  return trimmed
               }
            }
         }

         val contact: String? = this.contact
         if (contact != null && !contact.isBlank()) {
            result = contact
         }

         // With neither a name nor a contact, the label depends on isInactive. For example, status
         // "invited" yields "Invite with a code".
         return if (result != null) {
            result
         } else if (this.isInactive) "Invite with a code" else "Acme user"
      }


   public val isInactive: Boolean
      get() {
         // The comparison is case-sensitive, so "Active" counts as inactive.
         return this.status != "active"
      }

}
