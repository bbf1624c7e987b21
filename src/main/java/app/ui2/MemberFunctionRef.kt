/*
 * Packs three different one-argument callbacks into one function object. The constructor used sets
 * a kind tag and stores two captured values. invoke switches on that tag, casts the captured pair
 * and its argument to the types that constructor stored, and runs the matching action. Kind 0
 * passes a string to leave along with the focus manager and callback. Kind 1 returns what tone
 * gives for a member location. Any other kind fits the map around a day place and drops the sheet
 * to peek.
 */
package app.ui2

import androidx.compose.ui.focus.FocusManager
import app.model2.FamilyDayPlace
import app.model2.FamilyMemberLocation
import app.model2.boundsAround
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

class MemberFunctionRef : FunctionReferenceImpl, Function1<Any?, Any?> {
    /**
     * Selects the branch in invoke. The second constructor sets 2 and the third sets 1, so tag
     * numbers do not follow constructor order.
     */
    val kind: Int
    val firstArg: Any?
    val secondArg: Any?

    constructor(focusManager: FocusManager, onLeave: (String) -> Unit) : super(
        1,
        Intrinsics.Kotlin::class.java,
        "leave",
        "ChatSidebar\$leave(Landroidx/compose/ui/focus/FocusManager;Lkotlin/jvm/functions/Function1;Ljava/lang/String;)V",
        0,
    ) {
        kind = 0
        firstArg = focusManager
        secondArg = onLeave
    }

    constructor(mapState: FamilyMapState, motion: DragAnchorController) : super(
        1,
        Intrinsics.Kotlin::class.java,
        "focus",
        "FamilyLocationScreen\$focus(Lai/impo/ui/FamilyMapState;Lai/impo/ui/FamilySheetMotion;Lai/impo/client/FamilyDayPlace;)V",
        0,
    ) {
        kind = 2
        firstArg = mapState
        secondArg = motion
    }

    constructor(tones: Map<*, *>, colors: AppColors) : super(
        1,
        Intrinsics.Kotlin::class.java,
        "tone",
        "FamilyLocationScreen\$tone(Ljava/util/Map;Lai/impo/ui/ImpoColors;Lai/impo/client/FamilyMemberLocation;)J",
        0,
    ) {
        kind = 1
        firstArg = tones
        secondArg = colors
    }

    /**
     * No cast is checked against kind, so an argument of another type throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                leave(firstArg as FocusManager, secondArg as (String) -> Unit, value as String)
                return Unit
            }
            1 -> {
                return tone(firstArg as Map<*, *>, secondArg as AppColors, value as FamilyMemberLocation)
            }
            else -> {
                val place = value as FamilyDayPlace
                val mapState = firstArg as FamilyMapState
                val motion = secondArg as DragAnchorController
                val latitude = place.latitude
                val longitude = place.longitude
                // The single place becomes a one-point list with 700.0 as the second argument, and
                // the !! throws NullPointerException if boundsAround returns null.
                val bounds = boundsAround(listOf(Pair(latitude, longitude)), 700.0)!!
                mapState.fitBounds(bounds, true)
                val anchor = motion.currentAnchor()
                val peek = SheetAnchor.Peek
                // The sheet is moved only when it is not already at Peek, which avoids a redundant
                // moveTo; 0.0f is passed as its second argument.
                if (anchor != peek) {
                    motion.moveTo(peek, 0.0f)
                }
                return Unit
            }
        }
    }
}
