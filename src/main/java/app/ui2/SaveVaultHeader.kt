/*
 * Draws the save button for a vault header while no save is running, combining the enabled flag
 * with the draft's canSave result and building the click action from the view model, vault name,
 * header and config states and onSave. While isSaving is true it emits no button, only the c0 and
 * p calls.
 */
package app.ui2

import app.model2.DraftContent
import app.core.MainViewModel

@Suppress("UNCHECKED_CAST")
class SaveVaultHeader(
    val enabled: Boolean,
    val viewModel: MainViewModel,
    val headerState: p1.t0_2<*>,
    val vaultName: String,
    val configState: p1.t0_2<DraftContent>,
    val onSave: dk.a_2<pj.b0_2>,
    val isSaving: p1.t0_2<Boolean>,
    val showTitle: Boolean
) : dk.f_2<p0.c2_2, p1.p_2, Int, pj.b0_2> {
    override fun b(scope: p0.c2_2, composer: p1.p_2, changed: Int): pj.b0_2 {
        // A changed value whose masked bits equal 16 (0x10) skips drawing and calls composer.W().
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            if (!isSaving.value) {
                composer.c0(811754912)
                // The local enabled shadows the field: the button is enabled only when the field
                // is true and the current draft reports canSave.
                val enabled = this.enabled && configState.value.canSave()
                val title = e3.j0_2.t(d2.o_2.a, "vault.save")
                val color = l1.t.g(
                    0L,
                    AppColors.accent(composer),
                    0L,
                    composer,
                    13
                )
                // Recreate the click action only when one of its inputs changed
                val changedKeys = composer.h(viewModel) or composer.f(headerState) or composer.f(vaultName) or
                    composer.f(configState) or composer.f(onSave)
                var onClick = composer.Q()
                if (changedKeys || onClick === p1.l_2.a) {
                    val thunk = ActionThunk(viewModel, vaultName, onSave, headerState, configState, 9)
                    composer.n0(thunk)
                    onClick = thunk
                }
                l1.x3.l(
                    onClick as dk.a_2<pj.b0_2>,
                    title,
                    enabled,
                    null,
                    color,
                    null,
                    x1.i_2.c(
                        1924332459,
                        ButtonTextLambda(showTitle, 6),
                        composer
                    ),
                    composer,
                    805306416,
                    488
                )
                composer.p(false)
            } else {
                // The saving branch uses its own key 812107599, distinct from the button branch's
                // 811754912.
                composer.c0(812107599)
                composer.p(false)
            }
        } else {
            composer.W()
        }
        return pj.b0_2.a
    }
}
