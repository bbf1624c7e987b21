/*
 * Acts as a bound function reference whose invoke picks its action from kind alone, casting
 * receiver to the type that kind needs: MainViewModel for most kinds, SessionController for 8 and
 * 9, PlayerController for 14 to 16, j0.p0_2 for 18 and s9.s_2 for any kind above 21, while 19 to
 * 21 do not read it. Most branches return Unit, but 18 returns what i2.z.X0 gives and 19 to 21
 * return a value computed from the current thread. A receiver of the wrong type for its kind fails
 * with ClassCastException.
 */
package app.ui2

import android.os.Looper
import app.core.MainViewModel
import app.core.RequestTask
import app.core.ViewModelTask
import app.model2.SessionController
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

/** Bound `() -> Any?` function reference; [kind] selects the action run on the receiver. */
class ScreenActionFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {

    /**
     * Binds toggleTouchMode on the given controller with kind 9, the branch that flips touchMode
     * in uiState.
     */
    constructor(controller: SessionController) : this(
        0, controller, SessionController::class.java, "toggleTouchMode", "toggleTouchMode()V", 0, 9,
    )

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (receiver as MainViewModel).dismiss()
                Unit
            }
            1 -> {
                (receiver as MainViewModel).confirm()
                Unit
            }
            2 -> {
                (receiver as MainViewModel).dismiss()
                Unit
            }
            3 -> {
                val viewModel = receiver as MainViewModel
                // Kinds 3, 6 and 7 differ only in the first ViewModelTask argument (4, 9 and 2),
                // and each does nothing when no photo is current.
                val photo = viewModel.currentPhoto.value
                if (photo != null) {
                    viewModel.launchTask("photoChat", ViewModelTask(4, photo, null))
                }
                Unit
            }
            4 -> {
                (receiver as MainViewModel).retry()
                Unit
            }
            5 -> {
                (receiver as MainViewModel).retry()
                Unit
            }
            6 -> {
                val viewModel = receiver as MainViewModel
                val photo = viewModel.currentPhoto.value
                if (photo != null) {
                    viewModel.launchTask("photoChat", ViewModelTask(9, photo, null))
                }
                Unit
            }
            7 -> {
                val viewModel = receiver as MainViewModel
                val photo = viewModel.currentPhoto.value
                if (photo != null) {
                    viewModel.launchTask("photoChat", ViewModelTask(2, photo, null))
                }
                Unit
            }
            8 -> {
                val uiState = (receiver as SessionController).uiState
                // compare-and-set retry until the update sticks
                while (true) {
                    val current = uiState.value
                    if (uiState.j(current, current.copy(errorMessage = "Connection lost. Refresh the connection to continue."))) break
                }
                Unit
            }
            9 -> {
                val uiState = (receiver as SessionController).uiState
                while (true) {
                    val current = uiState.value
                    // Each pass rereads value, so the toggle is applied to the latest state rather
                    // than to a stale copy.
                    if (uiState.j(current, current.copy(touchMode = !current.touchMode))) break
                }
                Unit
            }
            10 -> {
                val viewModel = receiver as MainViewModel
                val request = viewModel.pendingRequest
                // Without a pendingRequest nothing happens; otherwise a RequestTask for it goes to
                // ok.z.z together with viewModel.scope.
                if (request != null) {
                    ok.z.z(viewModel.scope, null, null, RequestTask(request, null, 2), 3)
                }
                Unit
            }
            11 -> {
                (receiver as MainViewModel).goBack()
                Unit
            }
            12 -> {
                (receiver as MainViewModel).reload()
                Unit
            }
            13 -> {
                (receiver as MainViewModel).reload()
                Unit
            }
            14 -> {
                val controller = receiver as PlayerController
                controller.registerInteraction()
                // pendingPosition and retryCount are cleared before prepare, and a null
                // resumePosition falls back to startPosition, with autoPlay passed on as it is.
                controller.pendingPosition = null
                controller.retryCount = 0
                val position = controller.resumePosition()
                controller.prepare(position ?: controller.startPosition, controller.autoPlay)
                Unit
            }
            15 -> {
                val controller = receiver as PlayerController
                controller.registerInteraction()
                val speed = controller.speed
                val currentSpeed = speed.f()
                val options = PlaybackSpeeds.options
                // The next speed is the option after the current one, wrapping at the end: with
                // four options index 3 goes to 0, and a speed not in options gives indexOf -1 and
                // so picks index 0.
                speed.h(options[(options.indexOf(currentSpeed) + 1) % options.size])
                // When released, speed.h has still run above, but the player block is skipped.
                if (!controller.released) {
                    val player = controller.player
                    val newSpeed = speed.f()
                    // apply the new speed to the player's playback parameters
                    player.S()
                    val currentParams = player.a0.o
                    // The new parameters keep the b field of the current ones and change only the
                    // speed, and the block below runs only when they differ from player.a0.o.
                    val params = a7.q0_2(newSpeed, currentParams.b)
                    player.S()
                    if (player.a0.o != params) {
                        val info = player.a0.g(params)
                        player.I++
                        player.m.n.b(4, params).b()
                        player.Q(info, 0, false, 5, -9223372036854775807L, -1)
                    }
                }
                Unit
            }
            16 -> {
                val controller = receiver as PlayerController
                controller.registerInteraction()
                val player = controller.player
                // When C() is true this branch calls P(1, false); otherwise the start path runs
                // only for an unreleased controller whose status is READY, and it also sets
                // hasStarted.
                if (player.C()) {
                    if (!controller.released) {
                        player.S()
                        player.P(1, false)
                    }
                } else if (!controller.released && controller.status.value == PlayerStatus.READY) {
                    controller.hasStarted.value = true
                    // A controller that needs preparation goes through prepare at resumePosition
                    // with true; otherwise the player is driven directly, with D() checked against
                    // 4 and then 1 before P(1, true).
                    if (controller.needsPrepare()) {
                        controller.prepare(controller.resumePosition(), true)
                    } else {
                        if (player.D() == 4) {
                            player.m(0, 0L)
                        }
                        if (player.D() == 1) {
                            player.J()
                        }
                        player.S()
                        player.P(1, true)
                    }
                }
                Unit
            }
            17 -> {
                (receiver as MainViewModel).goBack()
                Unit
            }
            18 -> i2.z.X0((receiver as j0.p0_2).K)
            19 -> {
                val name = Thread.currentThread().name
                // The result is whatever lk.m_2.o0 returns for the current thread name, this
                // prefix and false, not Unit.
                lk.m_2.o0(name, "Firebase Background Thread #", false)
            }
            20 -> {
                val name = Thread.currentThread().name
                lk.m_2.o0(name, "Firebase Blocking Thread #", false)
            }
            // True when invoked on any thread other than the main looper's.
            21 -> !Looper.getMainLooper().isCurrentThread
            else -> {
                val service = receiver as s9.s_2
                val coroutineScope = service.a
                // A missing coroutineScope or connectionManager raises
                // UninitializedPropertyAccessException naming that field; otherwise the scope goes
                // to ok.z.h, then f() runs, then connectionManager.f is closed, in that order.
                if (coroutineScope == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("coroutineScope")
                    throw NullPointerException()
                }
                ok.z.h(coroutineScope, null)
                service.f()
                val connectionManager = service.d
                if (connectionManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectionManager")
                    throw NullPointerException()
                }
                connectionManager.f.close()
                Unit
            }
        }
    }
}
