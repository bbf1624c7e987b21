/*
 * Runs one of six small jobs chosen by variant, using two untyped operands in first and second
 * plus a boolean flag. invoke calls m to get a fresh AttachmentLoader with the same variant,
 * operands and flag but the given completion, then runs p on that copy. m casts the operands back
 * to each variant's expected types. Only variant 0 yields a value, a NewFileDraft or null; the
 * other variants update state holders or the view model.
 */
package app.ui2

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import location.LocationChecks
import media.ImageLoader
import app.model2.ConversationMessage
import app.model2.ConversationState
import model.FileNames
import model.IdGenerator
import viewmodel.LocationAccess
import app.core.MainViewModel
import viewmodel.PendingRequest

@Suppress("UNCHECKED_CAST")
class AttachmentLoader(
    val variant: Int,
    val first: Any?,
    val second: Any?,
    completion: tj.c_2<Any?>?,
    val flag: Boolean
) : vj.i_2(2, completion), dk.e_2<ok.x_2, tj.c_2<Any?>, Any?> {

    /**
     * Binds variant 4, storing the pending request in first and the view model in second; m calls
     * this constructor again when copying variant 4.
     */
    constructor(pending: PendingRequest?, flag: Boolean, viewModel: MainViewModel, completion: tj.c_2<Any?>?) :
        this(4, pending, viewModel, completion, flag)

    override fun invoke(scope: ok.x_2, continuation: tj.c_2<Any?>): Any? {
        return when (variant) {
            // Variant 0 returns whatever p yields, so the draft reaches the caller; the else
            // branch discards p's result.
            0 -> (m(scope, continuation) as AttachmentLoader).p(pj.b0_2.a)
            else -> {
                val loader = m(scope, continuation) as AttachmentLoader
                val unit = pj.b0_2.a
                loader.p(unit)
                unit
            }
        }
    }

    override fun m(value: Any?, completion: tj.c_2<Any?>): tj.c_2<Any?> {
        return when (variant) {
            0 -> AttachmentLoader(0, first as ContentResolver?, second as Uri?, completion, flag)
            1 -> AttachmentLoader(1, first as ConversationState?, second as p1.t0_2<*>?, completion, flag)
            2 -> AttachmentLoader(2, first as InputFocus?, second as p1.t0_2<*>?, completion, flag)
            3 -> AttachmentLoader(3, first as Context?, second as p1.t0_2<*>?, completion, flag)
            4 -> {
                val pending = first as PendingRequest?
                val viewModel = second as MainViewModel
                AttachmentLoader(pending, flag, viewModel, completion)
            }
            else -> AttachmentLoader(5, first as p1.t0_2<*>?, second as p1.t0_2<*>?, completion, flag)
        }
    }

    override fun p(result: Any?): Any? {
        val unit = pj.b0_2.a
        return when (variant) {
            0 -> {
                val uri = second as Uri
                val resolver = first as ContentResolver
                pj.a_2.e(result)
                val draft: NewFileDraft?
                if (flag) {
                    val info = ImageLoader.load(resolver, uri)
                    if (info == null) {
                        draft = AttachmentReader.read(resolver, uri)
                    } else {
                        val cursor = resolver.query(
                            uri, arrayOf("_display_name"), null, null, null
                        )

                        // The name falls back to "Photo" when the query returns no cursor, the
                        // cursor has no rows, or the first column is null; use closes the cursor
                        // in each case.
                        val name = cursor?.use {
                            if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null
                        } ?: "Photo"

                        draft = NewFileDraft(IdGenerator.random("toString(...)"),
                            FileNames.normalize(name),
                            "image/jpeg",
                            info.bytes,
                            false
                        )
                    }
                } else {
                    draft = AttachmentReader.read(resolver, uri)
                }
                draft
            }
            1 -> {
                pj.a_2.e(result)
                // Only with flag clear is the newest message's status checked against "preparing"
                // and "sending"; this branch can set the busy state to true but never sets it back
                // to false.
                if (!flag) {
                    val busyStatuses = qj.l_2.J0(arrayOf("preparing", "sending")) as Iterable<String?>
                    val last = qj.m_2.k1((first as ConversationState).messages) as ConversationMessage?
                    val status = last?.message?.status
                    if (qj.m_2.S0(busyStatuses, status)) {
                        VaultList.setBusy(second as p1.t0_2<Boolean>, true)
                    }
                }
                unit
            }
            2 -> {
                val shown = second as p1.t0_2<Boolean>
                pj.a_2.e(result)
                // The call on the focus requester runs only when flag is on while shown is still
                // false; storing flag into shown afterwards stops repeated runs with flag on from
                // calling it again.
                if (flag && !shown.value) {
                    s4.s0_2.g((first as InputFocus).requester, 9)
                }
                shown.value = flag
                unit
            }
            3 -> {
                pj.a_2.e(result)
                if (flag) {
                    val available = second as p1.t0_2<Boolean>
                    val access = LocationChecks.status(first as Context, true)
                    // Precise, Approximate and LocationOff all count as available; any other
                    // status stores false, and with flag clear the value is left unchanged.
                    available.value = access == LocationAccess.Precise || access == LocationAccess.Approximate ||
                        access == LocationAccess.LocationOff
                }
                unit
            }
            4 -> {
                val viewModel = second as MainViewModel
                pj.a_2.e(result)
                val pending = first as PendingRequest?
                // Mark the pending request as consumed only if it is still the current one
                if (pending != null && flag && !pending.consumed && viewModel.pendingRequest.value === pending) {
                    val requests = viewModel.pendingRequest
                    // The copy keeps id, source, kind and payload and sets only its final argument
                    // to true.
                    val consumed = PendingRequest(pending.id, pending.source, pending.kind, pending.payload, true)
                    requests.l(null, consumed)
                }
                unit
            }
            else -> {
                pj.a_2.e(result)
                // With flag clear, first is reset to false and second to an empty string; with
                // flag set nothing changes.
                if (!flag) {
                    (first as p1.t0_2<Any?>).value = false
                    (second as p1.t0_2<Any?>).value = ""
                }
                unit
            }
        }
    }
}
