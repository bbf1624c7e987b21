/*
 * Clears one item by kind: calls the matching ApiClient2 clear for the id, deletes keys made of a
 * list name and the id under a kind-specific label, runs the account check, then reloads that list
 * in the view model.
 */
package app.core

import app.model2.ApiClient2

// kind 0 deletes a brief, 1 disconnects a connector, anything else deletes a memory
suspend fun clearData(kind: Int, guard: AccountGuard, apiClient: ApiClient2, id: String, viewModel: MainViewModel): Any {
   when (kind) {
      0 -> {
         val keys: List<String> = listOf("today", "briefs", id)
         ApiClient2.clearUserData(id)
         apiClient.deleteKeys(keys, "deleted")
         guard.checkAccount()
         viewModel.reloadBriefs(3)
      }
      1 -> {
         val keys: List<String> = listOf("connectors", id)
         ApiClient2.clearConnectors(id)
         apiClient.deleteKeys(keys, "disconnected")
         guard.checkAccount()
         viewModel.loadConnectors()
      }
      else -> {
         val keys: List<String> = listOf("memories", id)
         ApiClient2.clearUserData(id)
         apiClient.deleteKeys(keys, "deleted")
         guard.checkAccount()
         viewModel.loadMemories(3)
      }
   }

   // Always yields Unit; the Any return type carries no result.
   return Unit
}
