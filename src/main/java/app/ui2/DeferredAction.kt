/*
 * Holds a deferred user action in one of two shapes and runs it when invoked. Kinds 0 and 1 carry
 * a MainViewModel, a label and eleven MutableStates, and pass them all to ChatFormatter.submit.
 * Kind 2 carries a PhotoViewModel, scope, context, launcher, profile controller and AppState. It
 * builds a PackHeader from these plus the first four states. It then either runs the PackHeader at
 * once or parks it in the last three states for a confirmation step. Both public constructors fill
 * the same private fields, so what each field holds depends on kind.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.core.AppState
import app.core.MainViewModel
import app.photos.PhotoProfileController
import app.photos.PhotoViewModel
import app.util.ActivityLauncher
import kotlinx.coroutines.CoroutineScope

/**
 * argument holds the label or the scope. The four extras hold MutableStates in the chat shape, and
 * context, launcher, controller and AppState in the photo shape.
 */
class DeferredAction private constructor(

    val kind:Int,
    val owner:Any?,
    val argument:Any?,
    val firstState:MutableState<Any?>,
    val secondState:MutableState<Any?>,
    val thirdState:MutableState<Any?>,
    val fourthState:MutableState<Any?>,
    val fifthState:MutableState<Any?>,
    val sixthState:MutableState<Any?>,
    val seventhState:MutableState<Any?>,
    val firstExtra:Any?,
    val secondExtra:Any?,
    val thirdExtra:Any?,
    val fourthExtra:Any?
) : () -> Any
{
    // The caller chooses kind here, and invoke treats 0 and 1 as the chat shape.
    constructor(
        owner:MainViewModel,
        label:String,
        firstState:MutableState<Any?>,
        secondState:MutableState<Any?>,
        thirdState:MutableState<Any?>,
        fourthState:MutableState<Any?>,
        fifthState:MutableState<Any?>,
        sixthState:MutableState<Any?>,
        seventhState:MutableState<Any?>,
        firstExtra:MutableState<Any?>,
        secondExtra:MutableState<Any?>,
        thirdExtra:MutableState<Any?>,
        fourthExtra:MutableState<Any?>,
        kind:Int
    ) : this(

        kind=kind,
        owner=owner,
        argument=label,
        firstState=firstState,
        secondState=secondState,
        thirdState=thirdState,
        fourthState=fourthState,
        fifthState=fifthState,
        sixthState=sixthState,
        seventhState=seventhState,
        firstExtra=firstExtra,
        secondExtra=secondExtra,
        thirdExtra=thirdExtra,
        fourthExtra=fourthExtra
    )

    // Always builds kind 2. Parameter order differs from field order; for example, controller
    // comes between secondState and thirdState but is stored as thirdExtra.
    constructor(
        model:PhotoViewModel,
        scope:CoroutineScope,
        context:Context,
        launcher:ActivityLauncher,
        firstState:MutableState<Any?>,
        secondState:MutableState<Any?>,
        controller:PhotoProfileController,
        thirdState:MutableState<Any?>,
        fourthState:MutableState<Any?>,
        appState:AppState,
        fifthState:MutableState<Any?>,
        sixthState:MutableState<Any?>,
        seventhState:MutableState<Any?>
    ) : this(

        kind=2,
        owner=model,
        argument=scope,
        firstState=firstState,
        secondState=secondState,
        thirdState=thirdState,
        fourthState=fourthState,
        fifthState=fifthState,
        sixthState=sixthState,
        seventhState=seventhState,
        firstExtra=context,
        secondExtra=launcher,
        thirdExtra=controller,
        fourthExtra=appState
    )

    override fun invoke():Any
    {
        when(this.kind)
        {
            0, 1 ->
            {
                val owner       = this.owner as MainViewModel
                val label       = this.argument as String

                // The extras are cast back to MutableState because the fields are typed Any?.
                val firstExtra:MutableState<Any?> = this.firstExtra as MutableState<Any?>
                val secondExtra:MutableState<Any?> = this.secondExtra as MutableState<Any?>

                val thirdExtra:MutableState<Any?> = this.thirdExtra as MutableState<Any?>
                val fourthExtra:MutableState<Any?> = this.fourthExtra as MutableState<Any?>

                // submit's result is not returned; the branch ends with the Unit at the end of
                // invoke.
                ChatFormatter.submit(owner, label, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.sixthState, this.seventhState, firstExtra, secondExtra, thirdExtra, fourthExtra)
            }

            else ->
            {

                val model:PhotoViewModel                = this.owner as PhotoViewModel
                val scope:CoroutineScope                = this.argument as CoroutineScope
                val context:Context                     = this.firstExtra as Context
                val launcher:ActivityLauncher           = this.secondExtra as ActivityLauncher
                val controller:PhotoProfileController   = this.thirdExtra as PhotoProfileController
                val appState:AppState                   = this.fourthExtra as AppState

                val ph:PackHeader = PackHeader(context, model, controller, launcher, scope, this.firstState, this.secondState, this.thirdState, this.fourthState)

                // A null setting is treated like false, so the action waits for confirmation.
                val skip:Boolean? = appState.settings.skipConfirmation

                // runs at once, or is kept until the user confirms it
                if(skip == true)
                {
                    ph.invoke()
                }

                else
                {
                    // The PackHeader is stored in fifthState to be run later, sixthState is reset
                    // to false and seventhState set to true, all in this order before anything is
                    // confirmed.
                    this.fifthState.value = ph
                    this.sixthState.value = false
                    this.seventhState.value = true
                }

                return Unit

            }
        }

        return Unit
    }
}
