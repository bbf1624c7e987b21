/*
 * Pairs a member id with the InviteCode shown for that member.
 */
package app.ui2

import app.model2.InviteCode as MemberCode

internal data class ShownCode(val memberId: String, val code: MemberCode)
