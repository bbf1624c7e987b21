/*
 * Holds the suspend steps that run after family actions. Each one calls ApiClient2, then
 * guard.checkAccount, and then updates MainViewModel state and navigation before firing the
 * caller's callback or dispatcher. Because checkAccount runs after the network call and before any
 * state change, a throw from it leaves the UI state as it was.
 */
package app.core

import app.model2.ApiClient2
import app.model2.FamilyMember
import app.model2.Family
import app.action.ActionLambda
import app.ui2.LambdaDispatcher
import app.ui2.StringAction
import app.work.ActionFunction

internal suspend fun removeInviteForMember(
    member: FamilyMember,
    viewModel: MainViewModel,
    dispatcher: LambdaDispatcher,
    repository: ApiClient2,
    guard: AccountGuard
) {
    // Creates an invite code for the member and hands it to dispatcher only after the family
    // members screen is opened.
    val invite = repository.createInviteCode(member.id)
    guard.checkAccount()
    viewModel.openFamilyMembers()
    dispatcher.invoke(invite)
}

internal suspend fun removeFamilyMember(
    member: FamilyMember,
    viewModel: MainViewModel,
    action: ActionLambda,
    repository: ApiClient2,
    guard: AccountGuard,
    family: Family
) {
    val id = member.id
    ApiClient2.logRemoval(id)
    repository.removeMember(listOf("family", "members", id), "removed")
    guard.checkAccount()
    var remaining = viewModel.uiState.value.familyMembers.filter { it.id != member.id }
    // The compare-and-set loop rereads uiState on each pass, so concurrent updates are not lost,
    // and it drops every entry carrying the removed member's id.
    while (true) {
        val current = viewModel.uiState.value
        remaining = current.familyMembers.filter { it.id != member.id }
        val updated = current.copy(familyMembers = remaining)
        if (viewModel.uiState.compareAndSet(current, updated)) break
    }
    // Settings receive the same remaining list that was written to uiState.
    viewModel.updateSettings(ActionFunction(15, family, remaining))
    viewModel.openFamily()
    action.invoke()
}

internal suspend fun refreshFamilyAfterAction(
    value: String,
    viewModel: MainViewModel,
    action: StringAction,
    repository: ApiClient2,
    guard: AccountGuard
) {
    val family = repository.fetchFamily(value)
    guard.checkAccount()
    // Uses the same retry pattern, replacing only the family field with the fetched value.
    while (true) {
        val current = viewModel.uiState.value
        val updated = current.copy(family = family)
        if (viewModel.uiState.compareAndSet(current, updated)) break
    }
    viewModel.updateSettings(ErrorUpdate(5, family))
    viewModel.openFamilyContexts()
    action.invoke()
}
