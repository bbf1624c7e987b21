/*
 * Supplies several bodies from a single b call chosen by index, all wired to the same callback.
 * Indexes 0 through 5 draw a control only when composer.T accepts the flags, calling composer.W
 * otherwise, and each wraps callback in an action object that is rebuilt only on a change. Any
 * other index draws nothing and passes a value taken from second straight to callback.
 */
package app.ui2

// Shared item content for settings, schedule and vault screens; index selects the body.
class SettingsRowContent(
    val callback: dk.c_2,
    val index: Int,
) : dk.f_2 {

    override fun b(first: Any?, second: Any?, third: Any?): Any? {
        when (index) {
            0 -> {
                val composer = second as p1.p_2
                val flags = third as Int
                // As in every drawing branch, T's second argument is false only when flags and
                // 0x11 equal 16: flags 16 gives false, flags 1 or 17 give true.
                if (composer.T(flags and 1, (flags and 0x11) != 16)) {
                    val icon = ChatIconDefaults.tellMore.value as q2.f_2
                    val text = e3.j0_2.t(d2.o_2.a, "aboutYou.tellMore")
                    // A new RouteLambda(callback, 0) is built and stored with n0 only when
                    // composer.f(callback) returns true or Q returns p1.l_2.a; otherwise the
                    // stored action is passed on, and branches 1 to 5 repeat this with their own
                    // wrapper.
                    val changed = composer.f(callback)
                    var action = composer.Q()
                    if (changed || action === p1.l_2.a) {
                        action = RouteLambda(callback, 0)
                        composer.n0(action)
                    }
                    TellMorePrompt.ShowTellMorePrompt(384, text, action as dk.a_2, composer, icon)
                } else {
                    composer.W()
                }
            }
            1 -> {
                val composer = second as p1.p_2
                val flags = third as Int
                if (composer.T(flags and 1, (flags and 0x11) != 16)) {
                    val icon = ChatIconDefaults.settings.value as q2.f_2
                    val changed = composer.f(callback)
                    var action = composer.Q()
                    if (changed || action === p1.l_2.a) {
                        // The number given to the wrapper differs by branch: 6 here, 7 and 8 for
                        // the two trigger buttons, 17 and 18 for the help and about rows.
                        action = ActionLambda(callback, 6)
                        composer.n0(action)
                    }
                    Controls.IconButton(48, 56, null, action as dk.a_2, "Rewind settings", composer, icon, false)
                } else {
                    composer.W()
                }
            }
            2 -> {
                val composer = second as p1.p_2
                val flags = third as Int
                if (composer.T(flags and 1, (flags and 0x11) != 16)) {
                    val icon = ChatIconDefaults.add()
                    val changed = composer.f(callback)
                    var action = composer.Q()
                    if (changed || action === p1.l_2.a) {
                        action = ActionLambda(callback, 7)
                        composer.n0(action)
                    }
                    val text = e3.j0_2.t(d2.o_2.a, "schedule.new")
                    // Indexes 2 and 3 both offer "New trigger": 2 as an icon button keyed
                    // "schedule.new", 3 as a labeled button carrying the add icon.
                    Controls.IconButton(3120, 48, text, action as dk.a_2, "New trigger", composer, icon, false)
                } else {
                    composer.W()
                }
            }
            3 -> {
                val composer = second as p1.p_2
                val flags = third as Int
                if (composer.T(flags and 1, (flags and 0x11) != 16)) {
                    val changed = composer.f(callback)
                    var action = composer.Q()
                    if (changed || action === p1.l_2.a) {
                        action = ActionLambda(callback, 8)
                        composer.n0(action)
                    }
                    Controls.LabeledButton(
                        390,
                        8,
                        p0.f_2.H(d2.o_2.a, 0.0f, 16f, 0.0f, 0.0f, 13),
                        action as dk.a_2,
                        "New trigger",
                        composer,
                        ChatIconDefaults.add(),
                        false,
                    )
                } else {
                    composer.W()
                }
            }
            4 -> {
                val composer = second as p1.p_2
                val flags = third as Int
                if (composer.T(flags and 1, (flags and 0x11) != 16)) {
                    val icon = ChatIconDefaults.help.value as q2.f_2
                    val changed = composer.f(callback)
                    var action = composer.Q()
                    val empty = p1.l_2.a
                    if (changed || action === empty) {
                        action = ActionLambda(callback, 17)
                        composer.n0(action)
                    }
                    ChatColumn.SettingsRow("Help & support", null, icon, "help", false, action as dk.a_2, composer, 3126, 16)
                    ChatSpacer.Divider(0, composer)
                    val aboutIcon = ChatIconDefaults.info.value as q2.f_2
                    // The about row runs its own f check and Q read after the help row's and
                    // shares only the empty marker, so each row keeps a separate stored action.
                    val aboutChanged = composer.f(callback)
                    var aboutAction = composer.Q()
                    if (aboutChanged || aboutAction === empty) {
                        aboutAction = ActionLambda(callback, 18)
                        composer.n0(aboutAction)
                    }
                    ChatColumn.SettingsRow("About Impo", "Apps and policies", aboutIcon, "about", false, aboutAction as dk.a_2, composer, 3126, 16)
                } else {
                    composer.W()
                }
            }
            5 -> {
                val composer = second as p1.p_2
                val flags = third as Int
                if (composer.T(flags and 1, (flags and 0x11) != 16)) {
                    val changed = composer.f(callback)
                    var action = composer.Q()
                    if (changed || action === p1.l_2.a) {
                        // Index 5 alone uses ItemActionLambda, with 0, and pairs the "vault.new"
                        // key with the "Add login" label.
                        action = ItemActionLambda(callback, 0)
                        composer.n0(action)
                    }
                    val label = e3.j0_2.t(
                        p0.f_2.H(d2.o_2.a, 0.0f, 8f, 0.0f, 0.0f, 13),
                        "vault.new",
                    )
                    Controls.LabeledButton(
                        390,
                        8,
                        label,
                        action as dk.a_2,
                        "Add login",
                        composer,
                        ChatIconDefaults.add(),
                        false,
                    )
                } else {
                    composer.W()
                }
            }
            else -> {
                // Every index outside 0 to 5, negatives included, lands here without a T check:
                // second must be an x2.s_2, whose c is wrapped by j2.a_2 and passed to callback,
                // and first and third are not read.
                val change = second as x2.s_2
                val position = change.c
                callback.invoke(j2.a_2(position))
            }
        }
        return pj.b0_2.a
    }
}
