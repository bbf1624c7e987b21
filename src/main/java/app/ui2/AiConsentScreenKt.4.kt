/*
 * Renders a chat composer's attachment area and starts media scans for picked files. ContentScreen
 * builds result handlers for a file picker, a media picker and the camera, plus a load effect and
 * a scroll effect, and caches each one between passes. It then lists uploaded files and drafts in
 * a scrolling row, sorted by the saved order in ChatViewModel, shows any error text, and passes
 * the picker callbacks to helpers. triggerMediaScan passes a new value to the same
 * ChatViewModel.fileCount that ContentScreen reads when deciding whether more attachments may be
 * added.
 */
package app.ui2

import android.content.ContentResolver
import android.content.Context
import AppColors
import AttachmentComposables
import app.actions.ItemAction
import app.core.ContentBundle
import app.core.MainUiState
import app.core.MainViewModel
import app.media.CameraResultHandler
import app.model2.ChipClick
import app.model2.UploadedAttachment
import app.scroll.ScrollEffect
import app.sort.OrderSelector
import java.util.LinkedHashMap

/**
 * Cap used by canAdd: with attachmentCount() at 7 adding stays possible, at 8 it is blocked.
 */
internal const val MAX_FILES_PER_CHAT = 8

/**
 * Composable body that reads only ChatViewModel and MainViewModel state, so it has nothing of its
 * own to keep in sync. It must be called with a composer, and unused carries per-parameter bits
 * that decide which change checks are skipped.
 */
fun ContentScreen(
    vm: MainViewModel,
    state: ChatViewModel,
    content: Any?,
    allow: Boolean,
    isCurrent: () -> Boolean,
    d: ContentBundle,
    clear: () -> Unit,
    helpers: x1.d_2,
    composer: p1.p_2,
    unused: Int
) {
    val order = state.order
    val centerVertically = d2.c_2.x
    composer.e0(-1663025461)
    // Each parameter owns a 3-bit slot of unused. The check runs only when that slot is zero, and
    // it sets the slot's higher bit when the composer check is true and the lower bit otherwise.
    // For vm this gives 4 or 2.
    var dirty = if ((unused and 6) == 0) (if (composer.h(vm)) 4 else 2) or unused else unused
    if ((unused and 0x30) == 0) {
        dirty = dirty or (if (composer.h(state)) 32 else 16)
    }
    if ((unused and 0x180) == 0) {
        dirty = dirty or (if (composer.h(content)) 256 else 128)
    }
    if ((unused and 0xc00) == 0) {
        dirty = dirty or (if (composer.g(allow)) 2048 else 1024)
    }
    if ((unused and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(isCurrent)) 16384 else 8192)
    }
    if ((0x30000 and unused) == 0) {
        dirty = dirty or (if (composer.h(d)) 131072 else 65536)
    }
    if ((0x180000 and unused) == 0) {
        dirty = dirty or (if (composer.h(clear)) 1048576 else 524288)
    }
    val flags = if ((unused and 0xc00000) == 0) dirty or (if (composer.h(helpers)) 8388608 else 4194304) else dirty
    // Skip the body when nothing relevant changed
    if (composer.T(flags and 1, (flags and 0x492493) != 4793490)) {
        val context = composer.j(e3.p0_2.b) as Context
        // Every cached value in this body is read from a composer slot and compared by identity
        // against the shared empty marker. A new instance is built and handed to n0 only when the
        // slot holds that marker or the matching Changed check is true.
        var launchingAccountValue = composer.Q()
        val empty = p1.l_2.a
        if (launchingAccountValue === empty) {
            launchingAccountValue = InitialStateFactory(2)
            composer.n0(launchingAccountValue)
        }
        val launchingAccount = a2.v_2.e(arrayOf<Any?>(), launchingAccountValue as Function0<*>, composer, 48) as p1.t0_2
        val token = p1.q_2.K(isCurrent, composer)
        // A missing account leaves accountKey null. The pickers, retries and effects then run with
        // a null key.
        val account = (te.h_2.e(vm.state, composer).value as MainUiState).account
        val accountKey = account?.storageKey()
        val margin = (composer.j(e3.n1_2.h) as a4.c_2).b()
        val marginChanged = composer.c(margin)
        var updaterValue = composer.Q()
        // Each new margin gives a new ScreenUpdate. Because every handler below checks updater,
        // they are all rebuilt with it.
        if (marginChanged || updaterValue === empty) {
            updaterValue = ScreenUpdate(margin, null)
            composer.n0(updaterValue)
        }
        val updater = updaterValue as Function2<*, *, *>
        // A change in content yields a fresh LoadTracker. Its identity then feeds effectChanged,
        // so the load effect is rebuilt with the new tracker.
        val contentChanged = composer.f(content)
        var trackerValue = composer.Q()
        if (contentChanged || trackerValue === empty) {
            trackerValue = LoadTracker()
            composer.n0(trackerValue)
        }
        val tracker = trackerValue as LoadTracker
        // The effect is keyed only by d and accountKey, while the lambda itself is rebuilt on the
        // wider set of inputs in effectChanged.
        val effectKeys = arrayOf<Any?>(d, accountKey)
        // The term on flags and 0x380000 compares the clear slot (bits 19 to 21) with 1048576, the
        // value set when composer.h(clear) was true.
        val effectChanged = composer.h(d) or composer.f(accountKey) or composer.f(token) or composer.h(tracker) or
            ((flags and 0x380000) == 1048576) or composer.h(state) or composer.h(vm) or composer.h(updater)
        var loadEffect = composer.Q()
        if (effectChanged || loadEffect === empty) {
            val created = ContentLoadEffect(d, accountKey, tracker, clear, state, token, updater, vm, null)
            composer.n0(created)
            loadEffect = created
        }
        qp.c(effectKeys, loadEffect as Function2<*, *, *>, composer, 0)
        val fileContract = androidx.fragment.app.g1_2(1)
        val fileChanged = composer.h(vm) or composer.f(token) or composer.h(context) or composer.h(state) or
            composer.h(updater) or composer.f(launchingAccount)
        var fileHandler = composer.Q()
        if (fileChanged || fileHandler === empty) {
            // The file and media handlers take the same inputs. Only the last argument differs, 0
            // here and 1 for media.
            val created = PickResultHandler(launchingAccount, vm, context, state, token, updater, 0)
            composer.n0(created)
            fileHandler = created
        }
        val action = fk.b_2.t0(fileContract, fileHandler as Function1<*, *>, composer, 0)
        val mediaContract = q.b_2(8)
        val mediaChanged = composer.h(vm) or composer.f(token) or composer.h(context) or composer.h(state) or
            composer.h(updater) or composer.f(launchingAccount)
        var mediaHandler = composer.Q()
        if (mediaChanged || mediaHandler === empty) {
            mediaHandler = PickResultHandler(launchingAccount, vm, context, state, token, updater, 1)
            composer.n0(mediaHandler)
        }
        val action2 = fk.b_2.t0(mediaContract, mediaHandler as Function1<*, *>, composer, 0)
        // cameraUri is seeded through InitialStateFactory(1), the same way launchingAccount uses
        // InitialStateFactory(2). Both are then passed to the camera handler and to takePhoto.
        var cameraUriValue = composer.Q()
        if (cameraUriValue === empty) {
            cameraUriValue = InitialStateFactory(1)
            composer.n0(cameraUriValue)
        }
        val cameraUri = a2.v_2.e(arrayOf<Any?>(), cameraUriValue as Function0<*>, composer, 48) as p1.t0_2
        val cameraContract = androidx.fragment.app.g1_2(6)
        val cameraChanged = composer.f(cameraUri) or composer.h(vm) or composer.f(token) or composer.h(context) or
            composer.h(state) or composer.h(updater) or composer.f(launchingAccount)
        var cameraHandler = composer.Q()
        if (cameraChanged || cameraHandler === empty) {
            val created = CameraResultHandler(context, cameraUri, launchingAccount, vm, state, token, updater)
            composer.n0(created)
            cameraHandler = created
        }
        val action3 = fk.b_2.t0(cameraContract, cameraHandler as Function1<*, *>, composer, 0)
        val files = state.files()
        val photos = state.photos()
        // All three conditions must hold. triggerMediaScan passes fileCount.f() + 1 to fileCount.h
        // before it launches a scan, so while that reading is above zero nothing can be added,
        // even when allow is true.
        val canAdd = allow && state.fileCount.f() <= 0 && state.attachmentCount() < MAX_FILES_PER_CHAT
        val pickFilesChanged = composer.f(launchingAccount) or composer.f(accountKey) or composer.h(action)
        var pickFiles = composer.Q()
        if (pickFilesChanged || pickFiles === empty) {
            // LaunchPicker is built with the same arguments for files and media except for the
            // launcher and the final 0 or 1. It is rebuilt when the account or its launcher
            // changes.
            pickFiles = LaunchPicker(accountKey, action, launchingAccount, 0)
            composer.n0(pickFiles)
        }
        val pickMediaChanged = composer.f(launchingAccount) or composer.f(accountKey) or composer.h(action2)
        var pickMedia = composer.Q()
        if (pickMediaChanged || pickMedia === empty) {
            pickMedia = LaunchPicker(accountKey, action2, launchingAccount, 1)
            composer.n0(pickMedia)
        }
        val takePhotoChanged = composer.h(context) or composer.h(state) or composer.f(launchingAccount) or
            composer.f(accountKey) or composer.f(cameraUri) or composer.h(action3)
        var takePhoto = composer.Q()
        if (takePhotoChanged || takePhoto === empty) {
            val created = a2.b_2(context, state, accountKey, action3, launchingAccount, cameraUri, 1)
            composer.n0(created)
            takePhoto = created
        }
        val resolver = PickerActions(pickFiles as Function0<*>, pickMedia as Function0<*>, takePhoto as Function0<*>, canAdd)
        val scrollState = j0.p_2.s(composer)
        // The scroll effect is rebuilt and rerun when this value taken from order changes, or when
        // scrollState changes.
        val lastId = qj.m_2.k1(order) as String?
        val scrollChanged = composer.f(lastId) or composer.f(scrollState)
        var scrollEffect = composer.Q()
        if (scrollChanged || scrollEffect === empty) {
            scrollEffect = ScrollEffect(lastId, scrollState, null, 4)
            composer.n0(scrollEffect)
        }
        p1.q_2.g(scrollEffect as Function2<*, *, *>, lastId, composer)
        val modifier = d2.o_2.a
        // The outer node uses columnModifier and columnPolicy. After g0, it calls k with the node
        // factory when composer.S is true and q0 otherwise. It then applies policy, locals, key
        // hash and modifier in that order.
        val columnModifier = p0.f_2.F(p0.g2_2.e(modifier, 1.0f).e(d2.v_2(1.0f)), 22, 0.0f, 2)
        val startAlignment = d2.c_2.D
        val columnPolicy = p0.w_2.a(p0.k_2.c, startAlignment, composer, 48)
        val columnKeyHash = composer.T.hashCode()
        val columnLocals = composer.l()
        val columnMaterialized = d2.a_2.c(columnModifier, composer)
        val nodeFactory = d3.g_2.b
        composer.g0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.q0()
        }
        val setMeasurePolicy = d3.g_2.f
        p1.q_2.M(setMeasurePolicy, columnPolicy, composer)
        val setLocals = d3.g_2.e
        p1.q_2.M(setLocals, columnLocals, composer)
        val setKeyHash = d3.g_2.g
        p1.q_2.A(composer, columnKeyHash, setKeyHash)
        val applyKeyHash = d3.g_2.h
        p1.q_2.I(composer, applyKeyHash)
        val setModifier = d3.g_2.d
        p1.q_2.M(setModifier, columnMaterialized, composer)
        // Only this inner node's modifier is built from scrollState, so the scroll applies to the
        // attachment row and not to the error text below it.
        val rowModifier = j0.p_2.p(modifier, scrollState, 6)
        val rowPolicy = p0.z1_2.a(p0.k_2.g(6), centerVertically, composer, 54)
        val rowKeyHash = composer.T.hashCode()
        val rowLocals = composer.l()
        val rowMaterialized = d2.a_2.c(rowModifier, composer)
        composer.g0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.q0()
        }
        p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
        p1.q_2.M(setLocals, rowLocals, composer)
        p1.q_2.A(composer, rowKeyHash, setKeyHash)
        p1.q_2.I(composer, applyKeyHash)
        p1.q_2.M(setModifier, rowMaterialized, composer)
        composer.c0(1371089900)
        // Entries of files become UploadingItem and entries of photos become FileItem. The two
        // lists are then joined by qj.m_2.w1 into images2.
        val preparedImages = ArrayList<UploadingItem>(qj.n_2.J0(files, 10))
        for (file in files as Iterable<UploadedAttachment>) {
            preparedImages.add(UploadingItem(file))
        }
        val preparedFiles = ArrayList<FileItem>(qj.n_2.J0(photos, 10))
        for (draft in photos as Iterable<AttachmentDraft>) {
            preparedFiles.add(FileItem(draft))
        }
        val images2 = qj.m_2.w1(preparedImages, preparedFiles)
        val orderedMessages = b2.w_2.f(order).c
        var idSelectorValue = composer.Q()
        if (idSelectorValue === empty) {
            idSelectorValue = ItemKeySelector(4)
            composer.n0(idSelectorValue)
        }
        val idSelector = idSelectorValue as Function1<*, *>
        // Position of each id in the saved order
        val indexedOrder = qj.m_2.C1(qj.m_2.U1(orderedMessages)) as Iterable<*>
        // Whatever b0 returns below 16 is raised to 16 before it sizes the map.
        val capacity = qj.x_2.b0(qj.n_2.J0(indexedOrder, 10))
        val positions: MutableMap<Any?, Any?> = LinkedHashMap(if (capacity < 16) 16 else capacity)
        for (entry in indexedOrder as Iterable<qj.u_2>) {
            positions[entry.b] = entry.a
        }
        val itemSequence = qj.m_2.U1(images2)
        // images2 is rearranged by qj.m_2.G1 using OrderSelector over positions and the id
        // selector, together with ItemKeySelector(5). Each resulting entry's b is then unpacked
        // into images.
        val sorted = qj.m_2.G1(fk.b_2.E(OrderSelector(26, positions, idSelector), ItemKeySelector(5)), itemSequence) as Iterable<*>
        val images = ArrayList<Any?>(qj.n_2.J0(sorted, 10))
        for (entry in sorted as Iterable<qj.u_2>) {
            images.add(entry.b)
        }
        val count = images.size
        var index = 0
        while (index < count) {
            val factory = images[index] as ChatImageContent
            index++
            composer.a0(-477871492, factory.id)
            // The flags lookup is null for ids that have no entry, and that counts as not true.
            // Only ids explicitly flagged true, or names and types that isAttachable rejects, fall
            // through to the chip and draft branches.
            if (isAttachable(factory.name, factory.type) && state.flags[factory.id] != true) {
                composer.c0(-1929034072)
                val strResId = (factory as? FileItem)?.draft
                val name = factory.name
                val fileget = state.thumbnails[factory.id] as k2.f_2?
                val uploading = strResId != null && !strResId.failed
                // Worked cases: an UploadingItem has no draft, so uploading and failed are false
                // and enabled equals allow. A FileItem whose draft failed gives uploading false,
                // failed true and enabled true even when allow is false.
                val failed = strResId != null && strResId.failed
                val enabled = strResId != null || allow
                val draftChanged = composer.h(strResId)
                var retryValue = composer.Q()
                if (draftChanged || retryValue === empty) {
                    val created = RetryAction(strResId, accountKey, state, vm, 0)
                    composer.n0(created)
                    retryValue = created
                }
                // The retry action is rebuilt only when the draft changes. It captures accountKey,
                // state and vm as they were when it was built.
                val retry = retryValue as () -> Unit
                val removeChanged = composer.h(state) or composer.h(factory)
                var removeValue = composer.Q()
                if (removeChanged || removeValue === empty) {
                    removeValue = ItemAction(23, state, factory)
                    composer.n0(removeValue)
                }
                ComposerBar(name, fileget, uploading, failed, enabled, retry, removeValue as () -> Unit, composer, 0)
                composer.p(false)
            } else {
                composer.c0(-1928618920)
                // Every branch below opens with c0 and ends with p(false), including the empty
                // ones. The number of calls therefore stays the same on every path.
                if (factory is UploadingItem) {
                    composer.c0(-1928578310)
                    val file = factory.file
                    val shape = x0.e_2.b(12)
                    val chipHeight = l1.n1_2.a
                    var containerColor = AppColors.chipContainer(composer)
                    var labelColor = AppColors.chipLabel(composer)
                    var trailingIconColor = AppColors.chipTrailingIcon(composer)
                    val unspecified = k2.t.g
                    val colorScheme = composer.j(l1.o0_2.a) as l1.n0_2
                    // The default chip colors are computed once, stored back into colorScheme.b0
                    // and reused on later passes.
                    var defaults = colorScheme.b0
                    if (defaults == null) {
                        val transparent = k2.t.f
                        val labelDefault = l1.o0_2.c(colorScheme, o1.m_2.k)
                        val leadingIconDefault = l1.o0_2.c(colorScheme, o1.m_2.o)
                        val trailingIconDefault = l1.o0_2.c(colorScheme, o1.m_2.s)
                        val disabledLabelBase = l1.o0_2.c(colorScheme, o1.m_2.c)
                        val disabledLabelDefault = k2.t.c(o1.m_2.d, disabledLabelBase)
                        val disabledLeadingBase = l1.o0_2.c(colorScheme, o1.m_2.l)
                        val disabledLeadingDefault = k2.t.c(o1.m_2.m, disabledLeadingBase)
                        val disabledTrailingBase = l1.o0_2.c(colorScheme, o1.m_2.p)
                        val disabledTrailingDefault = k2.t.c(o1.m_2.q, disabledTrailingBase)
                        val selectedContainerDefault = l1.o0_2.c(colorScheme, o1.m_2.i)
                        val disabledSelectedBase = l1.o0_2.c(colorScheme, o1.m_2.e)
                        val disabledSelectedDefault = k2.t.c(o1.m_2.f, disabledSelectedBase)
                        val selectedLabelDefault = l1.o0_2.c(colorScheme, o1.m_2.j)
                        val selectedLeadingDefault = l1.o0_2.c(colorScheme, o1.m_2.n)
                        val selectedTrailingDefault = l1.o0_2.c(colorScheme, o1.m_2.r)
                        defaults = l1.g4_2(
                            transparent, labelDefault, leadingIconDefault, trailingIconDefault, transparent,
                            disabledLabelDefault, disabledLeadingDefault, disabledTrailingDefault, selectedContainerDefault,
                            disabledSelectedDefault, selectedLabelDefault, selectedLeadingDefault, selectedTrailingDefault
                        )
                        colorScheme.b0 = defaults
                    }
                    // 16L marks an unspecified color, which falls back to the defaults
                    if (containerColor == 16L) {
                        containerColor = defaults.a
                    }
                    if (labelColor == 16L) {
                        labelColor = defaults.b
                    }
                    // None of these slots has its own value. Each takes unspecified unless it
                    // equals 16L, and in that case it takes the matching field of defaults.
                    val leadingIconColor = if (unspecified != 16L) unspecified else defaults.c
                    if (trailingIconColor == 16L) {
                        trailingIconColor = defaults.d
                    }
                    val disabledContainerColor = if (unspecified != 16L) unspecified else defaults.e
                    val disabledLabelColor = if (unspecified != 16L) unspecified else defaults.f
                    val disabledLeadingColor = if (unspecified != 16L) unspecified else defaults.g
                    val disabledTrailingColor = if (unspecified != 16L) unspecified else defaults.h
                    val selectedContainerColor = if (unspecified != 16L) unspecified else defaults.i
                    val disabledSelectedColor = if (unspecified != 16L) unspecified else defaults.j
                    val selectedLabelColor = if (unspecified != 16L) unspecified else defaults.k
                    val selectedLeadingColor = if (unspecified != 16L) unspecified else defaults.l
                    val selectedTrailingColor = if (unspecified != 16L) unspecified else defaults.m
                    val chipColors = l1.g4_2(
                        containerColor, labelColor, leadingIconColor, trailingIconColor, disabledContainerColor,
                        disabledLabelColor, disabledLeadingColor, disabledTrailingColor, selectedContainerColor,
                        disabledSelectedColor, selectedLabelColor, selectedLeadingColor, selectedTrailingColor
                    )
                    // The chip's click lambda takes no inputs, so it is built only when the slot
                    // holds the empty marker.
                    var chipClick = composer.Q()
                    if (chipClick === empty) {
                        chipClick = ChipClick(13)
                        composer.n0(chipClick)
                    }
                    l1.k0_2.c(
                        chipClick as Function0<*>, x1.i_2.c(1206972168, UploadChipLabel(file, 1), composer), null, false,
                        x1.i_2.c(2047419619, UploadChipTrailing(state, allow, file, 0), composer), shape, chipColors, null, null,
                        composer, 12583350
                    )
                    composer.p(false)
                } else {
                    // Only UploadingItem and FileItem are handled. Any other item type closes its
                    // c0 with p(false) and then throws an.c_2(), which ends the loop.
                    if (factory !is FileItem) {
                        composer.c0(-477855510)
                        composer.p(false)
                        throw an.c_2()
                    }
                    composer.c0(-1928002516)
                    val draft = factory.draft
                    // This row repeats the node-setup sequence of the outer column. The draft's
                    // progress, name, retry and remove controls go inside it.
                    val draftRowPolicy = p0.z1_2.a(p0.k_2.a, centerVertically, composer, 48)
                    val draftRowKeyHash = composer.T.hashCode()
                    val draftRowLocals = composer.l()
                    val draftRowMaterialized = d2.a_2.c(modifier, composer)
                    val draftNodeFactory = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(draftNodeFactory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, draftRowPolicy, composer)
                    p1.q_2.M(d3.g_2.e, draftRowLocals, composer)
                    p1.q_2.A(composer, draftRowKeyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, draftRowMaterialized, composer)
                    // A draft that has not failed shows a small progress indicator. A failed draft
                    // instead gets the retry button at 378, so each draft shows one of the two.
                    if (!draft.failed) {
                        composer.c0(-2041767274)
                        ProgressIndicators.small(6, 2, p0.g2_2.m(modifier, 16), null, composer)
                    } else {
                        composer.c0(1129764310)
                    }
                    composer.p(false)
                    l1.f6_2.b(
                        draft.name, p0.g2_2.s(modifier, 0.0f, 120, 1), 0L, 0L, null, null, 0L, null, 0L, 0, false, 1, 0,
                        null, composer, 48, 24576, 245756
                    )
                    // This retry uses RetryAction mode 1, while the ComposerBar path uses mode 0.
                    // It is rebuilt when accountKey, state, vm or the draft changes.
                    if (draft.failed) {
                        composer.c0(-2041761404)
                        val retryChanged = composer.f(accountKey) or composer.h(state) or composer.h(vm) or composer.h(draft)
                        var retry = composer.Q()
                        if (retryChanged || retry === empty) {
                            retry = RetryAction(draft, accountKey, state, vm, 1)
                            composer.n0(retry)
                        }
                        l1.x3.l(retry as Function0<*>, null, false, null, null, null, AttachmentComposables.retryIcon, composer, 805306368, 510)
                    } else {
                        composer.c0(1129959734)
                    }
                    composer.p(false)
                    val removeChanged = composer.h(state) or composer.h(draft)
                    var remove = composer.Q()
                    if (removeChanged || remove === empty) {
                        remove = ItemAction(24, state, draft)
                        composer.n0(remove)
                    }
                    l1.x3.f(
                        remove as Function0<*>, null, false, null, null, x1.i_2.c(1398917738, a2.a_2(draft, 10), composer), composer,
                        1572864, 62
                    )
                    // p(true) follows the draft row's g0, and the p(false) after it ends the
                    // FileItem branch's c0.
                    composer.p(true)
                    composer.p(false)
                }
                composer.p(false)
            }
            composer.p(false)
        }
        // Ends the c0(1371089900) group opened before the list. The p(true) after it follows the
        // row's g0.
        composer.p(false)
        composer.p(true)
        // The error text goes inside the outer column but after the row, so it sits below the
        // scrolling attachments. The group closes the same way whether or not a message exists.
        val errorMessage = state.errorMessage()
        if (errorMessage == null) {
            composer.c0(404298623)
            composer.p(false)
        } else {
            composer.c0(404298624)
            val textStyle = (composer.j(l1.r6_2.a) as l1.q6_2).n
            l1.f6_2.b(errorMessage, null, AppColors.errorText(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 131066)
            composer.p(false)
        }
        composer.p(true)
        // (flags shr 18) and 0x70 moves the helpers slot into bits 4 to 6. For example, 4194304
        // becomes 16 and 8388608 becomes 32.
        helpers.b(resolver, composer, (flags shr 18) and 0x70)
    } else {
        composer.W()
    }
    // When the composer returns a scope, it receives a ContentScreenRestart that holds every
    // original argument, including unused unchanged.
    val restartScope = composer.u()
    if (restartScope != null) {
        restartScope.d = ContentScreenRestart(vm, state, content, allow, isCurrent, d, clear, helpers, unused)
    }
}

/**
 * Starts a media scan for picked uris only when all the guards pass, and calls onSkip in every
 * other case.
 */
fun triggerMediaScan(
    vm: MainViewModel,
    context: Context,
    host: ChatViewModel,
    files: p1.t0_2,
    updater: Function2<*, *, *>,
    uri: List<*>,
    uuid: String?,
    enabled: Boolean,
    onSkip: () -> Unit
) {
    val scanInFlight = host.fileCount
    // A scan needs all four conditions: a non-null uuid, uuid equal to the current account's
    // storageKey, the function held in files returning true, and a non-empty uri list. For
    // example, uuid "a" against an account key "b" goes straight to onSkip.
    if (uuid != null) {
        val account = (vm.state.a.value as MainUiState).account
        if (account?.storageKey() == uuid && (files.value as Function0<*>).invoke() as Boolean && !uri.isEmpty()) {
            // The resolver is taken from the application context, not from the context that was
            // passed in.
            val contentResolver: ContentResolver = context.applicationContext.contentResolver
            val scanJob = MediaScanJob(uri, vm, uuid, host, onSkip, enabled, contentResolver, updater, null)
            // The fileCount value is passed on one higher before the job starts. ContentScreen's
            // canAdd requires that reading to be zero or less.
            scanInFlight.h(scanInFlight.f() + 1)
            // scanJob is passed with host.scope to ok.z.z, and ScanCompletion(host, 2) is attached
            // to the result through Z.
            ok.z.z(host.scope, null, null, scanJob, 3).Z(ScanCompletion(host, 2))
            // The early return keeps onSkip from running after a scan has been launched.
            return
        }
    }
    // Reached when uuid is null or any guard fails.
    onSkip()
}
