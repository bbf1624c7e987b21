/*
 * Runs one of six suspending loads, picked by caseIndex, against MainViewModel and writes the
 * result into Compose state. invoke asks m for a fresh instance bound to the given completion and
 * starts it with p(Unit). p is a two-step state machine: at label 0 it starts the call, saves the
 * state to write in target and returns if the call suspended, and at label 1 it resumes with the
 * delivered result. Case 0 wraps a sharing check in a running flag on repository. The other cases
 * store the loaded value in repository and report failure through selected.
 */
package app.ui2

import app.core.MainViewModel
import app.core.MainViewModelTask
import app.model2.ChatTab
import app.model2.Usage
import java.util.concurrent.CancellationException

class LoadSharedLinksCoroutine : vj.i_2, Function2<Any?, Any?, Any?> {
    val viewModel: MainViewModel
    /**
     * Holds the constructor's sourceState: the running flag in case 0, and the destination of the
     * loaded data in cases 1 to 5.
     */
    val repository: androidx.compose.runtime.MutableState<Any?>
    /**
     * Holds the constructor's errorState: it receives the negated sharing result in case 0 and the
     * failure value (true, or a message in case 4) in the others.
     */
    val selected: androidx.compose.runtime.MutableState<Any?>
    /**
     * Set before the suspending call so the resumed step knows which state to write, since the
     * later call to p has no other way to recover it.
     */
    var target: androidx.compose.runtime.MutableState<Any?>? = null
    /**
     * 0 before the first step and 1 while waiting for the suspended call; any other value makes p
     * throw.
     */
    var label: Int = 0
    /**
     * Chooses the body in both m and p; m maps any value outside 0 to 4 to 5.
     */
    val caseIndex: Int

    constructor(
        viewModel: MainViewModel,
        sourceState: androidx.compose.runtime.MutableState<Any?>,
        errorState: androidx.compose.runtime.MutableState<Any?>,
        completion: tj.c_2?,
        index: Int
    ) : super(2, completion) {
        this.viewModel = viewModel
        repository = sourceState
        selected = errorState
        caseIndex = index
    }

    /**
     * arg1 must be the completion. arg0 is cast but m ignores it, so the new instance starts with
     * p(Unit) and returns either uj.a_2.COROUTINE_SUSPENDED or Unit.
     */
    override fun invoke(arg0: Any?, arg1: Any?): Any? {
        return (m(
            arg0 as ok.x_2?,
            arg1 as tj.c_2
        ) as LoadSharedLinksCoroutine).p(Unit)
    }

    /**
     * Each call builds a new instance that shares viewModel and both states, so the label and
     * target of one run never carry over into another.
     */
    override fun m(value: Any?, completion: tj.c_2): tj.c_2 {
        return when (caseIndex) {
            0 -> LoadSharedLinksCoroutine(
                viewModel,
                repository,
                selected,
                completion,
                0
            )

            1 -> LoadSharedLinksCoroutine(
                viewModel,
                repository,
                selected,
                completion,
                1
            )

            2 -> LoadSharedLinksCoroutine(
                viewModel,
                repository,
                selected,
                completion,
                2
            )

            3 -> LoadSharedLinksCoroutine(
                viewModel,
                repository,
                selected,
                completion,
                3
            )

            4 -> LoadSharedLinksCoroutine(
                viewModel,
                repository,
                selected,
                completion,
                4
            )

            else -> LoadSharedLinksCoroutine(
                viewModel,
                repository,
                selected,
                completion,
                5
            )
        }
    }

    /**
     * Every case follows the same steps. At label 0 it stores target, sets label 1 and calls the
     * view model with this as continuation. If the call completes at once, it falls through to the
     * write; otherwise p returns the marker and runs again later with the result.
     */
    override fun p(result: Any?): Any? {
        when (caseIndex) {
            0 -> {
                var outcome = result
                val holder: androidx.compose.runtime.MutableState<Any?>
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                    }
                    // When resuming, the state saved in target before suspension is the one to
                    // toggle.
                    holder = target!!
                    try {
                        pj.a_2.e(outcome)
                    } catch (th: Throwable) {
                        // Any throw on resume still clears the running flag before it propagates,
                        // so the flag does not stay true after a failure.
                        AppSettings.setRunning(repository, false)
                        throw th
                    }
                } else {
                    pj.a_2.e(outcome)

                    // The flag goes up before the call and is cleared on every exit path,
                    // including the rethrows below, but it stays set while the call is suspended.
                    AppSettings.setRunning(
                        repository,
                        true
                    )

                    holder = selected

                    try {
                        target = holder

                        // label is set before the call so that the resumed p takes the resume
                        // branch.
                        label = 1

                        outcome =
                            viewModel.isFamilyPhotoSharing(
                                ChatTab.Off,
                                this
                            )
                    } catch (th: Throwable) {
                        AppSettings.setRunning(repository, false)
                        throw th
                    }

                    if (outcome ===
                        uj.a_2.COROUTINE_SUSPENDED
                    ) return outcome
                }

                try {
                    // The boolean result is stored negated: true from isFamilyPhotoSharing puts
                    // false in selected. A non-Boolean result throws and clears the running flag.
                    AppSettings.setToggled(
                        holder,
                        !(outcome as Boolean)
                    )
                } catch (th: Throwable) {
                    AppSettings.setRunning(repository, false)
                    throw th
                }

                AppSettings.setRunning(
                    repository,
                    false
                )
            }

            // Cases 1 to 5 differ only in the MainViewModelTask, the conversion of the result and
            // the failure value. Cancellation is rethrown, while any other Exception inside the
            // try blocks sets failed instead of escaping.
            1 -> {
                var outcome = result
                var holder: androidx.compose.runtime.MutableState<Any?>? = null
                var failed = false
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                    }
                    holder = target
                    try {
                        pj.a_2.e(outcome)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                } else {
                    pj.a_2.e(outcome)
                    try {
                        holder = repository
                        target = holder
                        label = 1
                        outcome = viewModel.execute(MainViewModelTask(2, 0, null), this)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                    // When the call suspends, nothing is written yet; the resumed p performs the
                    // write.
                    if (!failed && outcome === uj.a_2.COROUTINE_SUSPENDED) return outcome
                }
                if (!failed) {
                    try {
                        // The result is cast to Int?. A result of another type throws
                        // ClassCastException inside the try, and selected is set to true instead.
                        holder!!.setValue(outcome as Int?)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                }
                // Errors leave repository untouched and only raise the flag in selected.
                if (failed) {
                    selected.setValue(true)
                }
            }

            2 -> {
                var outcome = result
                var holder: androidx.compose.runtime.MutableState<Any?>? = null
                var failed = false
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                    }
                    holder = target
                    try {
                        pj.a_2.e(outcome)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                } else {
                    pj.a_2.e(outcome)
                    try {
                        holder = repository
                        target = holder
                        label = 1
                        outcome = viewModel.execute(MainViewModelTask(2, 2, null), this)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                    if (!failed && outcome === uj.a_2.COROUTINE_SUSPENDED) return outcome
                }
                if (!failed) {
                    try {
                        // This case uses the same task as case 4 but keeps only the count; for
                        // example, a 3-element list stores 3 in repository.
                        val size = (outcome as List<*>).size
                        holder!!.setValue(size)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                }
                if (failed) {
                    selected.setValue(true)
                }
            }

            3 -> {
                var outcome = result
                var holder: androidx.compose.runtime.MutableState<Any?>? = null
                var failed = false
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                    }
                    holder = target
                    try {
                        pj.a_2.e(outcome)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                } else {
                    pj.a_2.e(outcome)
                    try {
                        holder = repository
                        target = holder
                        label = 1
                        outcome = viewModel.execute(MainViewModelTask(2, 1, null), this)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                    if (!failed && outcome === uj.a_2.COROUTINE_SUSPENDED) return outcome
                }
                if (!failed) {
                    try {
                        // The result is stored as Usage?, so a null result is stored as null
                        // rather than failing.
                        holder!!.setValue(outcome as Usage?)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                }
                if (failed) {
                    selected.setValue(true)
                }
            }

            // Unlike the other cases, a failure here writes a user-facing message into selected
            // rather than true, so selected holds a String.
            4 -> {
                var outcome = result
                var holder: androidx.compose.runtime.MutableState<Any?>? = null
                var failed = false
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                    }
                    holder = target
                    try {
                        pj.a_2.e(outcome)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                } else {
                    pj.a_2.e(outcome)
                    try {
                        holder = repository
                        target = holder
                        label = 1
                        outcome = viewModel.execute(MainViewModelTask(2, 2, null), this)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                    if (!failed && outcome === uj.a_2.COROUTINE_SUSPENDED) return outcome
                }
                if (!failed) {
                    try {
                        // The whole list is stored, whereas case 2 stores only its size from the
                        // same task.
                        holder!!.setValue(outcome as List<*>?)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                }
                if (failed) {
                    selected.setValue("Couldn't load your shared links.")
                }
            }

            else -> {
                // This is case 5, which also handles any index other than 0 to 4. Success stores
                // the Usage and clears selected to false; failure sets it to true.
                var outcome = result
                var holder: androidx.compose.runtime.MutableState<Any?>? = null
                var failed = false
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                    }
                    holder = target
                    try {
                        pj.a_2.e(outcome)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                } else {
                    pj.a_2.e(outcome)
                    try {
                        holder = repository
                        target = holder
                        label = 1
                        outcome = viewModel.execute(MainViewModelTask(2, 1, null), this)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                    if (!failed && outcome === uj.a_2.COROUTINE_SUSPENDED) return outcome
                }
                if (!failed) {
                    try {
                        holder!!.setValue(outcome as Usage?)
                        // If setValue on repository throws, selected is not cleared and ends up
                        // true.
                        selected.setValue(false)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failed = true
                    }
                }
                if (failed) {
                    selected.setValue(true)
                }
            }
        }

        // Reached only after the write or the failure handling; a suspended call has already
        // returned the marker above.
        return Unit
    }
}
