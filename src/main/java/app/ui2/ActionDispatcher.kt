/*
 * Packs many small UI callbacks into one zero-argument function: kind picks a branch, and receiver
 * and argument are cast to whatever that branch needs. Branches toggle and persist the read-aloud
 * setting, read an invite code from the clipboard into verification state, open system settings,
 * page search results, and forward picked items to callbacks or MutableStates. Kinds 3, 4, 23 and
 * 24 return a Boolean, a list or a range. Every other branch ends at the final return Unit. If
 * receiver or argument has the wrong type for the kind, that branch's cast throws.
 */
package app.ui2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState
import app.ui2.ScreenContentLambda4
import app.core.ErrorState
import app.core.FamilyPhotoSync
import app.core.LocationPermission
import app.core.MainViewModel
import app.core.PollCoroutine
import app.core.ScreenContentLambda5
import app.core.StrandedFamily
import app.action.SuspendTaskRunner
import app.core.VerificationState
import app.invite.TintResources
import app.model2.Brief
import app.model2.BriefLink
import app.model.ChoiceOption
import app.model2.Connector
import app.model.MenuEntry
import app.model.PickerOption
import app.model.SegmentOption
import app.model.SheetItem
import app.model.TabEntry
import app.photos.Asset
import app.photos.PhotoRange
import app.photos.PhotoViewModel
import app.photos.SearchStateHolder
import app.photos.Year
import app.ui2.MessageNotifications
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/**
 * The instance keeps nothing besides its three constructor values. Invoking it again repeats the
 * same branch on the same objects, and receiver and argument mean something different in each
 * kind.
 */
class ActionDispatcher(val kind:Int, val receiver:Any?, val argument:Any?) : () -> Any?
{
    override fun invoke():Any?
    {
        when(this.kind)
        {
            0 ->
            {
                val info:CityInfo               = this.receiver as CityInfo
                val s:String                    = this.argument as String

                // A pending index is tried first; rangeAround may still give null. With no pending
                // index, or a null result, the range falls back to rangeOf over the whole of s,
                // from 0 to s.length.
                var range = info.pendingIndex?.let {

                    AppSettings.rangeAround(it.toInt(), s)

                }

                if(range == null)
                {
                    range = AppSettings.rangeOf(s, 0, s.length)
                }

                info.selection.value    = range
                // Cleared after use, so a later call without a new index falls back to the
                // whole-string range.
                info.pendingIndex       = null

                Unit
            }

            1 ->
            {
                val info:CityInfo               = this.receiver as CityInfo
                val action:() -> Any?           = this.argument as () -> Any?

                info.pendingIndex = null

                // pendingIndex is already cleared when the action runs, so the action sees no
                // pending index.
                action.invoke()

                Unit
            }

            2 ->
            {
                val group = this.receiver as FamilyGroup
                val message:MutableState<Any?> = this.argument as MutableState<Any?>

                val autoRead = group.autoRead

                // autoRead must hold a Boolean; the cast throws if it holds null.
                val wasEnabled = autoRead.value as Boolean

                val enabled:Boolean = !wasEnabled


                autoRead.value = enabled

                // apply() writes in the background, so the in-memory state changes first and the
                // stored value follows.
                group.settings.preferences.edit().putBoolean("chat.autoRead", enabled).apply()

                // Reading is stopped only when the setting is turned off; turning it on starts
                // nothing here.
                if(wasEnabled)
                {
                    MessageNotifications.stopReading()
                }

                val text:String = if(!wasEnabled) "Replies will be read aloud" else "Replies won't be read aloud"
                // The counter makes each posted Pair differ from the last, so the same text posted
                // twice is still a new value. For example, a previous ("Replies will be read
                // aloud", 3) leads to count 4, and a null previous leads to count 1.
                val previous = message.value as Pair<*, *>?
                var count:Int = if(previous != null) (previous.second as Number).toInt() else 0
                count++

                message.value = Pair(text, count)

                Unit
            }

            3 ->
            {
                val holder      = this.receiver as BooleanStateHolder?

                val listState   = this.argument as r0.u_2

                // A null holder counts as inactive. Otherwise any one of the three checks is
                // enough to return true.
                return (holder != null && holder.active.value as Boolean) || listState.i.b() || listState.d()
            }

            4 ->
            {
                // Only a positive result gives true; zero or a negative result gives false.
                return (this.receiver as p0.q2_2).a(this.argument as a4.c_2) > 0
            }


            5 ->
            {
                val viewModel = this.receiver as MainViewModel
                val connector = this.argument as Connector

                val id = connector.id

                // A connector with a null id is ignored, and nothing is launched.
                if(id != null)
                {
                    viewModel.launchTask(SuspendTaskRunner(id, connector, null))
                }

                Unit
            }


            6 ->
            {
                val context = this.receiver as Context
                val errorState = this.argument as ErrorState
                val clipboard = context.getSystemService("clipboard") as ClipboardManager

                // Only the first item of the clip is read. coerceToText turns non-text items into
                // text. A missing or empty clip leaves pasted null, which becomes the empty string
                // below.
                val clip: ClipData? = clipboard.primaryClip

                var pasted:String? = null

                if(clip != null)
                {
                    val firstClip = if(clip.itemCount > 0) clip else null

                    if(firstClip != null)
                    {
                        pasted = firstClip.getItemAt(0)?.coerceToText(context)?.toString()
                    }
                }

                val text:String = pasted ?: ""
                val state = errorState.state

                // Three matchers are tried in order: invite link, then invite text, then a raw
                // code. The first non-null result wins.
                var code:String? = TintResources.matchInviteLink(text)

                if(code == null)
                {
                    code = TintResources.matchInviteText(text)
                }

                if(code == null)
                {
                    code = TintResources.matchRawCode(text)
                }

                if(code == null)
                {
                    // The loop retries until compareAndSet writes the copy against the exact value
                    // it was built from, so a concurrent change to the state is not overwritten.
                    while(true)
                    {
                        val current = state.value

                        val updated = (current as VerificationState).copy(message = "What you copied isn't an invite code. Copy the code from your invite, then tap Paste.")

                        if(state.compareAndSet(current, updated))
                        {
                            break
                        }
                    }
                }

                else
                {
                    var updated:VerificationState? = null

                    while(true)
                    {
                        val current         = state.value

                            val currentState    = current as VerificationState

                            // For example, "ab-c2o" becomes "AB-C2O" and then filters to "ABC2",
                            // because the dash and O are not in the allowed set.
                            val upper           = code.uppercase(Locale.ROOT)

                            val filtered = StringBuilder()

                            // keep only the characters allowed in an invite code
                            for(i in upper.indices)
                            {
                                val ch = upper.get(i)

                                if("ABCDEFGHJKMNPQRSTUVWXYZ23456789".contains(ch))
                                {
                                    filtered.append(ch)
                                }
                            }

                        updated = currentState.copy(code = lk.m_2.a1(8, filtered.toString()))

                        if(state.compareAndSet(current, updated))
                        {
                            break
                        }
                    }

                    // submit runs only after the new code is stored, so it sees the filtered
                    // value. A paste that matches nothing sets the message and never submits.
                    errorState.submit()
                }

                Unit
            }

            7 ->
            {
                val scope   = this.receiver as CoroutineScope
                val family  = this.argument as Family

                ok.z.z(scope, null, null, ScreenContentLambda4(family, null, 11), 3)
            }

            8 ->
            {
                val context = this.receiver as Context
                val permission = this.argument as LocationPermission

                // With location switched off, the system location settings open. In every other
                // case the app's own details screen opens, addressed by a package: URI built from
                // the context's package name.
                val intent = if(permission == LocationPermission.LocationOff)
                {
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                }

                else
                {
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                }

                try
                {
                    // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, which
                    // Android requires for starting an activity from such a context.
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }

                catch(t:Throwable)
                {
                    // A throw from startActivity is caught, for example when no activity handles
                    // the intent, and the branch still returns Unit.
                    Result.failure<Unit>(t)
                }

                Unit
            }

            // Kinds 9, 10, 11, 15, 25 and 28 share one shape. Each casts the argument to its
            // expected item type and hands it to the receiver callback. The callback's result is
            // dropped, and Unit is returned.
            9 ->
            {
                (this.receiver as (Any?) -> Any?).invoke(this.argument as RowItem)
            }

            10 ->
            {
                (this.receiver as (Any?) -> Any?).invoke(this.argument as MenuEntry)
            }

            11 ->
            {
                (this.receiver as (Any?) -> Any?).invoke(this.argument as ChoiceOption)
            }

            12 ->
            {
                val viewModel = this.receiver as MainViewModel
                val stranded = this.argument as StrandedFamily

                // The key is built from the family id; for example, id 7 gives "stranded.7".
                viewModel.launchOnce("stranded." + stranded.id, block = ScreenContentLambda5(stranded, viewModel, null, 14))
            }

            13 ->
            {
                (this.argument as MutableState<Any?>).value = (this.receiver as SegmentOption).value
            }

            14 ->
            {
                val scope = this.receiver as CoroutineScope
                val sync = this.argument as FamilyPhotoSync
                ok.z.z(scope, null, null, PollCoroutine(sync, null, 1), 3)
            }

            15 ->
            {
                (this.receiver as (Any?) -> Any?).invoke(this.argument as PickerOption)
            }

            16 ->
            {
                // The callback gets the entry's value, not the TabEntry itself; kind 17 stores
                // that same value into a state instead.
                val entry = this.argument as TabEntry
                (this.receiver as (Any?) -> Any?).invoke(entry.value)
            }

            17 ->
            {
                val entry = this.receiver as TabEntry
                (this.argument as MutableState<Any?>).value = entry.value
            }

            18 ->
            {
                val navigate = this.receiver as (Any?) -> Any?

                (this.argument as MutableState<Any?>) .value = false

                // The state is already false when the "plan/rewind" route is navigated to.
                navigate.invoke("plan/rewind")

                return Unit
            }

            19 ->
            {
                val callback = this.receiver as (Any?) -> Any?

                callback.invoke(this.argument as MainTab)
            }

            20 ->
            {
                val   viewModel  = this.receiver as MainViewModel
                val   errorState = this.argument as ErrorState
                viewModel.handleErrorState(errorState)
            }

            21 ->
            {
                val brief   = this.receiver as Brief
                (this.argument as MutableState<Any?>) .value = brief
            }

            22 ->
            {
                HomeScreens.open(this.receiver as Context, (this.argument as BriefLink).target)

                Unit
            }

            23 ->
            {
                val listState   = this.receiver as r0.u_2
                val messages    = this.argument as Map<Any?, Any?>

                // Each element is looked up in messages. Elements with no Message, or whose text
                // is null, are dropped, so the result can be shorter than the list.
                return (listState.g().k as Iterable<r0.m_2>).mapNotNull { (messages[it.i] as Message?)?.text }
            }

            24 ->
            {
                val range   = this.receiver as IntRange
                val view    = this.argument as SelectableTextView

                // The range is kept only if it ends inside the text. For example, 2..5 is kept
                // when the text length is 6 and gives null when the length is 5.
                return if(range.last < view.text.length)
                {
                    range
                }

                else
                {
                    null
                }
            }

            25 ->
            {
                (this.receiver as (Any?) -> Any?) .invoke(this.argument as PhotoRange)
            }

            26 ->
            {
                val callback    = this.receiver as (Any?) -> Any?
                val year        = this.argument as Year

                // Passes year.value rather than the Year object.
                callback.invoke(year.value)
            }

            27 ->
            {
                val holder      = this.receiver as SearchStateHolder
                val model       = this.argument as PhotoViewModel

                val items = holder.loadedItems()

                // A null list of loaded items counts as zero.
                val count = items?.size ?: 0

                // Another page loads only while fewer items are loaded than the total and no load
                // is running. The offset is the loaded count; for example, with 40 of 100 loaded,
                // loadPage gets 40.
                if(count < (holder.totalCount.value as Number).toInt() && !(holder.loading.value as Boolean))
                {
                    holder.loadPage(holder.loadedItems()?.size ?: 0, model)
                }

                Unit
            }

            28 ->
            {
                val callback    = this.receiver as (Any?) -> Any?
                val item        = this.argument as SheetItem

                callback.invoke(item)
            }


            else ->
            {
                // Every kind not matched above lands here, including 29 and any negative kind.
                val asset   = this.receiver as Asset
                (this.argument as MutableState<Any?>).value = asset.value
            }
        }

        return Unit
    }
}
