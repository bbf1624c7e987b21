/*
 * Builds one-argument callbacks whose behavior depends on which constructor created the object.
 * The first forwards a selected FamilyMemberLocation to FamilyMapKt.onMemberSelected along with
 * its captured haptics, sheet motion, stays model, map state and two states. The second hands a
 * FamilyPick, the launcher, the context and three states to ok.z.z with the captured scope.
 * Generic fields hold whichever captures were given, so their meaning changes with kind, and
 * invoke casts them back accordingly.
 */
package app.ui2

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.model2.FamilyMemberLocation
import kotlinx.coroutines.CoroutineScope

// Function references to the family screen's local "select" and "pick" functions.
class SelectionFunctionRef : kotlin.jvm.internal.j_2, (Any?) -> Any? {
    /**
     * 0 for the select constructor and 1 for pick; invoke treats any value other than 0 as pick.
     */
    @JvmField val kind: Int
    /**
     * Haptics for kind 0 and CoroutineScope for kind 1. secondArg and thirdArg follow the same
     * per-kind pattern as their constructor parameters.
     */
    @JvmField val firstArg: Any?
    @JvmField val secondArg: Any?
    @JvmField val thirdArg: Any?
    @JvmField val stateB: MutableState<Any?>
    /**
     * stateB and stateC have the same type in both kinds and are forwarded unchanged.
     */
    @JvmField val stateC: MutableState<Any?>
    /**
     * FamilyMapState for kind 0 and the target MutableState for kind 1.
     */
    @JvmField val fourthArg: Any?

    constructor(
        haptics: Haptics,
        motion: FamilySheetMotion,
        stays: FamilyStaysModel,
        stateB: MutableState<Any?>,
        stateC: MutableState<Any?>,
        mapState: FamilyMapState
    ) : super(
        1,
        kotlin.jvm.internal.k_2::class.java,
        "select",
        "FamilyLocationScreen\$select(Lai/impo/ui/Haptics;Lai/impo/ui/FamilySheetMotion;Lai/impo/ui/FamilyStaysModel;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Lai/impo/ui/FamilyMapState;Lai/impo/client/FamilyMemberLocation;)V",
        0
    ) {
        // These assignments must match the casts in invoke's kind 0 branch; a mismatch throws
        // ClassCastException on first use.
        kind = 0
        firstArg = haptics
        secondArg = motion
        thirdArg = stays
        this.stateB = stateB
        this.stateC = stateC
        fourthArg = mapState
    }

    constructor(
        scope: CoroutineScope,
        launcher: ManagedActivityResultLauncher<*, *>,
        context: Context,
        stateB: MutableState<Any?>,
        stateC: MutableState<Any?>,
        target: MutableState<Any?>
    ) : super(
        1,
        kotlin.jvm.internal.k_2::class.java,
        "pick",
        "OwnSharingCard\$pick(Lkotlinx/coroutines/CoroutineScope;Landroidx/activity/compose/ManagedActivityResultLauncher;Landroid/content/Context;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Lai/impo/ui/FamilyPick;)V",
        0
    ) {
        kind = 1
        firstArg = scope
        secondArg = launcher
        thirdArg = context
        this.stateB = stateB
        this.stateC = stateC
        fourthArg = target
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val member = p1 as FamilyMemberLocation
                val haptics = firstArg as Haptics
                val sheet = secondArg as FamilySheetMotion
                val stays = thirdArg as FamilyStaysModel
                // The argument order here differs from the field order: the member comes first,
                // then the map state, sheet, stays and haptics.
                FamilyMapKt.onMemberSelected(member, fourthArg as FamilyMapState, sheet, stays, haptics, stateB, stateC)
                return Unit
            }
            else -> {
                val pick = p1 as FamilyPick
                val scope = firstArg as CoroutineScope
                val launcher = secondArg as ManagedActivityResultLauncher<*, *>
                val context = thirdArg as Context
                // This cast checks only the raw MutableState type, since the generic argument is
                // not checked at runtime.
                val target = fourthArg as MutableState<*>
                // invoke returns Unit without using any result of this call.
                ok.z.z(scope, null, null, androidx.lifecycle.r0_2(pick, launcher, context, stateB, stateC, target, null, 10), 3)
                return Unit
            }
        }
    }
}
