/*
 * Packs several UI callbacks into one no-argument action whose branch is chosen by id. Four
 * untyped slots and a flag are cast by each branch to its own types. Branch 0 saves a copied
 * speaker review, and branch 1 and any id above 3 forward to other functions. Branch 2 tracks a
 * visibility change, and branch 3 selects a choice and starts saving it. Only ids 2 and 3 have
 * typed constructors here; the other ids use the primary constructor, whose argument order must
 * match the casts.
 */
package app.ui2

import app.model2.EchoRecord
import app.model2.EchoSpeakerReview
import app.model2.EchoUtterance
import client.ResultCallback
import client.SaveChoiceTask
import app.core.AppState
import data.AppViewModel
import app.core.PhoneVerifier

class DispatchAction(
    val id: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val flag: Boolean
) : dk.a_2<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (id) {
            0 -> {
                // The review copy keeps every field except selfSpeakerIds, which comes from one of
                // two qj.m_2 helpers picked by flag; each helper is given the utterance id and the
                // current ids.
                val review = first as EchoSpeakerReview
                val speakerIds = review.selfSpeakerIds
                val utteranceId = (second as EchoUtterance).id
                (third as AppViewModel).saveSpeakerReview(
                    fourth as EchoRecord,
                    review.copy(
                        selfSpeakerIds = if (flag) qj.m_2.v1(utteranceId, speakerIds as Collection<*>)
                        else qj.m_2.t1(speakerIds as Iterable<*>, utteranceId)
                    ),
                    ResultCallback(13)
                )
            }
            // The result of launchAction is dropped, and this branch then returns pj.b0_2.a at the
            // end, like branches 0 and 2.
            1 -> Dialogs.launchAction(
                flag,
                first as ok.x_2,
                second as dk.a_2<Any?>,
                third as p1.t0_2<Any?>,
                fourth as PhoneVerifier
            )
            2 -> {
                // Index 0 keeps the previous visibility between calls, so the array must hold at
                // least one element and must be the same instance on each call.
                val confirmingHiddenTap = first as BooleanArray
                val uiLevelListener = second as i2.l_2
                val settingsListDetailsListener = third as e3.p2_2?
                val chatScreenListener = fourth as VisibilityListener
                val wasVisible = confirmingHiddenTap[0]
                // Drops focus and hides the keyboard when turning from visible to hidden.
                if (wasVisible && !flag) {
                    (uiLevelListener as i2.n_2).c(8, true, true)
                    // The second listener may be null and is then skipped, while the first
                    // listener is always called on a visible-to-hidden change.
                    if (settingsListDetailsListener != null) {
                        (settingsListDetailsListener as e3.p1_2).a()
                    }
                }
                // The new value is stored before the listener runs, so any call made from inside
                // onVisibilityChanged already sees the updated state.
                confirmingHiddenTap[0] = flag
                chatScreenListener.onVisibilityChanged(flag)
            }
            3 -> {
                val value = first as String
                val viewModel = third as AppViewModel
                val selection = second as p1.t0_2<Any?>
                val error = fourth as p1.t0_2<Any?>
                // A true flag leaves every state untouched, and the branch just returns.
                if (!flag) {
                    // The selection is set and the old error cleared before the save starts, so
                    // the screen shows the choice while the request is still running.
                    selection.value = value
                    error.value = null
                    val onError = ErrorCallback(selection, error, 10)
                    val client = viewModel.client
                    // A missing client, session or token each leads to the same message through
                    // onError, so all three cases look alike to the user.
                    if (client == null) {
                        onError.invoke("Couldn't save your choice. Check your connection and try again.")
                    } else {
                        val session = (viewModel.stateStore.state.value as AppState).session
                        if (session != null) {
                            val token = session.token()
                            if (token != null) {
                                // Only when a client and a token both exist is SaveChoiceTask
                                // handed to ok.z.z along with viewModel.scope, and onError is
                                // passed in with it.
                                ok.z.z(viewModel.scope, null, null, SaveChoiceTask(client, value, viewModel, token, onError, null, 7), 3)
                            } else {
                                onError.invoke("Couldn't save your choice. Check your connection and try again.")
                            }
                        } else {
                            onError.invoke("Couldn't save your choice. Check your connection and try again.")
                        }
                    }
                }
                return pj.b0_2.a
            }
            else -> return l1.q4_2(
                flag,
                first as dk.a_2<Any?>,
                second as dk.a_2<Any?>,
                third as l1.r4_2,
                fourth as dk.c_2<Any?, Any?>
            )
        }
        return pj.b0_2.a
    }

    /**
     * Builds id 3, but the parameters list third before second, while the primary constructor
     * takes them in positional order.
     */
    constructor(
        flag: Boolean,
        first: String,
        third: AppViewModel,
        second: p1.t0_2<Any?>,
        fourth: p1.t0_2<Any?>
    ) : this(3, first, second, third, fourth, flag)

    /**
     * Builds id 2 from the shared visibility array and three listeners.
     */
    constructor(
        first: BooleanArray,
        flag: Boolean,
        second: i2.l_2,
        third: e3.p2_2?,
        fourth: VisibilityListener
    ) : this(2, first, second, third, fourth, flag)
}
