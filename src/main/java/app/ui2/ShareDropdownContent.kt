/*
 * Fills the share dropdown with four menu items: a share entry, two brief entries and a target
 * entry. The first three receive f, which is true only while dataSelection is non-null, and the
 * last always receives false in that slot. Each click handler is remembered, so it is rebuilt only
 * when its listed keys change. All handlers share the same pending share, export and report
 * holders.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState as ValueHolder
import app.flow.MenuItems
import app.model2.Brief
import app.model2.BriefContent
import concurrent.TaskScope
import kotlin.jvm.functions.Function0 as Action
import androidx.compose.foundation.layout.ColumnScope as VerticalScope
import modifiers.FillSize
import tags.ChatMessageList

@Composable
fun VerticalScope.ShareDropdownContent(
    dataSelection: BriefContent?,
    dataComposition: Brief,
    dispatch: TaskScope,
    isLargeTablet: (Any?) -> Unit,
    dataExpanded: ValueHolder<Boolean>,
    context: Context,
    shareTarget: Action,
    pendingShare: ValueHolder<Any?>,
    pendingExport: ValueHolder<Any?>,
    pendingReport: ValueHolder<Any?>
) {
    val f = dataSelection != null
    // Only the share item carries this test tag, which is built from the brief's id.
    val prefix = ChatMessageList.withTestTag("brief.share.", dataComposition.id, FillSize.Empty)
    MenuItems.Item(
        ApplicationSettings.shareItemLabel, remember(
            dispatch,
            isLargeTablet,
            dataExpanded,
            context
        ) { StepTask(dispatch, pendingShare, pendingExport, pendingReport, isLargeTablet, context, dataExpanded) },
        prefix, ApplicationSettings.shareItemIcon, f, null, null
    )
    // The two brief items differ only in the last ToggleLoadingAction argument, which is 0 here
    // and 1 below.
    MenuItems.Item(
        ApplicationSettings.briefItemLabel, remember(
            dispatch,
            context,
            dataComposition,
            dataExpanded
        ) { ToggleLoadingAction(dispatch, pendingShare, pendingExport, context, dataComposition, dataExpanded, pendingReport, 0) },
        null, ApplicationSettings.briefItemIcon, f, null, null
    )
    MenuItems.Item(
        ApplicationSettings.briefAltItemLabel, remember(
            dispatch,
            context,
            dataComposition,
            dataExpanded
        ) { ToggleLoadingAction(dispatch, pendingShare, pendingExport, context, dataComposition, dataExpanded, pendingReport, 1) },
        null, ApplicationSettings.briefAltItemIcon, f, null, null
    )
    // This handler is keyed only on shareTarget, so it survives changes to every other input.
    val onLoadMore = remember(shareTarget) { ToggleAction(shareTarget, pendingShare, 2) }
    MenuItems.Item(ApplicationSettings.targetItemLabel, onLoadMore, null, ApplicationSettings.targetItemIcon, false, null, null)
}
