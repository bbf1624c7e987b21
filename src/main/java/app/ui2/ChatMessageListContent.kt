/*
 * Draws one entry of a list: g gets a scope, an index into items, a composer and change flags, and
 * kind decides which item type is read and how host is cast. Kind 0 draws a TaskSummary through
 * Sidebar.taskItem, kind 1 passes an EchoNoteSection to ChatMessageListContentNested, kind 2 lays
 * out a Memory card with related-id buttons, a metadata line and an open button, and every other
 * kind draws an EchoSession through SessionScreensKt.sessionRow. Each branch first folds the scope
 * and index checks into dirty and only builds the entry when composer.T returns true; otherwise it
 * calls composer.W. Derived strings and callbacks are rebuilt only when their inputs are reported
 * changed or the value read back from the composer is identical to empty, and are then handed to
 * composer.n0.
 */
package app.ui2

import app.model2.EchoNoteSection
import app.model2.EchoSession
import app.model2.Memory
import app.model2.SessionReads
import app.model2.TaskSummary
import app.model2.WhitespacePattern
import app.core.AppState
import app.util.ModifierKeys
import app.belveto.ComposeContentLambda
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import androidx.compose.runtime.MutableState

/**
 * Both constructors set the same four fields and differ only in parameter order and in the first
 * typing host as p1.r2_2. The host g needs depends on kind: AppState for 0, TokenIndex for 1,
 * MutableState for 2 and p1.r2_2 otherwise. A mismatched host throws ClassCastException when that
 * branch runs.
 */
class ChatMessageListContent : dk.g_2 {
    /**
     * Values other than 0, 1 and 2 all take the EchoSession branch.
     */
    @JvmField val kind: Int
    /**
     * Read only by index, so each element must be the type its kind casts to, and an index past
     * the end throws.
     */
    @JvmField val items: List<*>
    /**
     * Goes to Sidebar.taskItem for kind 0 and to ChatMessageListContentNested for kind 1, and is
     * wrapped in RelatedIdAction for kind 2 and ActionTask for sessions.
     */
    @JvmField val onAction: (Any?) -> Any?
    @JvmField val host: Any?

    constructor(items: List<*>, onAction: (Any?) -> Any?, host: p1.r2_2, kind: Int) {
        this.kind = kind
        this.items = items
        this.onAction = onAction
        this.host = host
    }

    constructor(items: List<*>, host: Any?, onAction: (Any?) -> Any?, kind: Int) {
        this.kind = kind
        this.items = items
        this.host = host
        this.onAction = onAction
    }

    /**
     * Always returns Unit; the arguments arrive untyped, so a non-Number index or changed value
     * throws before anything is drawn.
     */
    override fun g(scopeArg: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val modifier = d2.o_2.a
        // Compared by identity against each value read from composer.Q; a match forces that value
        // to be built and passed to composer.n0.
        val empty = p1.l_2.a
        when (kind) {
            0 -> {
                val scope = scopeArg as r0.b_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as p1.p_2
                val changed = (changedArg as Number).toInt()
                // Change flags for the item scope and index parameters
                var dirty = if ((changed and 6) == 0) changed or (if (!composer.f(scope)) 2 else 4) else changed
                // Bits 16 and 32 carry the index check the way bits 2 and 4 carry the scope check:
                // with changed = 0, composer.f(scope) false and composer.d(index) false, dirty
                // becomes 2 or 16 = 18.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.d(index)) 32 else 16)
                }
                // 0x93 keeps bits 1, 2, 16 and 128, so the second argument is false only when 2,
                // 16 and 128 are set and bit 1 is clear (146); the example value 18 gives true.
                if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
                    val task = items[index] as TaskSummary
                    composer.c0(1507496543)
                    val id = task.id
                    val text = task.text
                    val textChanged = composer.f(text)
                    var reference = composer.Q()
                    // title depends only on task.text, so it is rebuilt through
                    // WhitespacePattern.whitespace only when textChanged or reference is still
                    // empty.
                    if (textChanged || reference === empty) {
                        reference = lk.m_2.c1(WhitespacePattern.whitespace.h(" ", text)).toString()
                        composer.n0(reference)
                    }
                    val title = reference as String
                    // Any non-null overdueSince marks the row overdue, whatever its value.
                    val overdue = task.overdueSince != null
                    val state = host as AppState
                    val sessions = state.sessions
                    // The indicator comes from the session found by task.sessionId in
                    // state.sessions together with state.viewingSession, both read from the
                    // AppState host.
                    Sidebar.taskItem(
                        id,
                        title,
                        overdue,
                        SessionReads.resolveIndicator(sessions.getSession(task.sessionId), state.viewingSession),
                        onAction,
                        composer,
                        0
                    )
                    composer.p(false)
                } else {
                    composer.W()
                }
            }
            1 -> {
                val scope = scopeArg as r0.b_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as p1.p_2
                val changed = (changedArg as Number).toInt()
                var dirty = if ((changed and 6) == 0) changed or (if (!composer.f(scope)) 2 else 4) else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.d(index)) 32 else 16)
                }
                if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
                    val section = items[index] as EchoNoteSection
                    composer.c0(387367768)
                    // Host must be a TokenIndex here, since it is cast and passed with the
                    // section, onAction and index.
                    j1.w0_2.d(
                        null,
                        x1.i_2.c(
                            2115529779,
                            ChatMessageListContentNested(section, host as TokenIndex, onAction, index),
                            composer
                        ),
                        composer,
                        48,
                        1
                    )
                    composer.p(false)
                } else {
                    composer.W()
                }
            }
            2 -> {
                val scope = scopeArg as r0.b_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as p1.p_2
                val changed = (changedArg as Number).toInt()
                var dirty = if ((changed and 6) == 0) changed or (if (!composer.f(scope)) 2 else 4) else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.d(index)) 32 else 16)
                }
                if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
                    val memory = items[index] as Memory
                    composer.c0(1416848772)
                    val fillWidth = p0.g2_2.e(modifier, 1.0f)
                    val memoryId = memory.id
                    val tags = memory.tags
                    // The column is keyed by "memory." plus memory.id on top of the full-width
                    // modifier.
                    val columnModifier = p0.f_2.H(ModifierKeys.keyed("memory.", memoryId, fillWidth), 0.0f, 14f, 0.0f, 0.0f, 13)
                    val columnPolicy = p0.w_2.a(p0.k_2.c, d2.c_2.B, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnMaterialized = d2.a_2.c(columnModifier, composer)
                    val columnFactory = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(columnFactory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, columnPolicy, composer)
                    p1.q_2.M(d3.g_2.e, columnLocals, composer)
                    p1.q_2.A(composer, columnKeyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, columnMaterialized, composer)
                    j1.w0_2.d(null, x1.i_2.c(1540908894, ScreenContentLambda3(memory, 0), composer), composer, 48, 1)
                    composer.c0(-1592483317)
                    // One button per distinct id behind an "echo:" tag
                    val echoTags = ArrayList<Any?>()
                    for (tag in tags) {
                        // Every tag is cast to String, so a non-String tag throws here.
                        if (lk.t.k0(tag as String, "echo:", false)) {
                            echoTags.add(tag)
                        }
                    }
                    val relatedIds = ArrayList<Any?>(qj.n_2.J0(echoTags, 10))
                    val size = echoTags.size
                    var position = 0
                    while (position < size) {
                        val tag = echoTags[position]
                        position++
                        val rest = lk.m_2.L0(tag as String, "echo:")
                        relatedIds.add(lk.m_2.X0(rest, ":", rest))
                    }
                    for (relatedId in qj.m_2.U0(relatedIds) as List<String>) {
                        // `or`, unlike `||`, runs both composer.f checks on every pass, even when
                        // the first already reports a change.
                        val keysChanged = composer.f(onAction) or composer.f(relatedId)
                        var onSave = composer.Q()
                        if (keysChanged || onSave === empty) {
                            // Each related id gets its own RelatedIdAction bound to onAction and
                            // that id.
                            onSave = RelatedIdAction(onAction, relatedId, 1)
                            composer.n0(onSave)
                        }
                        l1.x3.l(
                            onSave as dk.a_2, null, false, null, null, p0.f_2.d(0f, 2),
                            ListButtonContents.relatedButton, composer, 817889280, 382
                        )
                    }
                    composer.p(false)
                    val centerVertically = d2.c_2.x
                    val rowPolicy = p0.z1_2.a(p0.k_2.a, centerVertically, composer, 48)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = d2.a_2.c(modifier, composer)
                    val rowFactory = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(rowFactory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, rowPolicy, composer)
                    p1.q_2.M(d3.g_2.e, rowLocals, composer)
                    p1.q_2.A(composer, rowKeyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, rowMaterialized, composer)
                    // topic is the fixed text "From your conversations" when any tag passes the
                    // "chat:" check, otherwise null; this also casts every tag to String.
                    val topic = if (tags.any { lk.t.k0(it as String, "chat:", false) }) "From your conversations" else null
                    val topics = memory.topics
                    var label = composer.Q()
                    if (label === empty) {
                        label = TopicLabelLambda.instance
                        composer.n0(label)
                    }
                    // label has no inputs to track, so TopicLabelLambda.instance is stored only
                    // when label is still the sentinel.
                    val date = qj.m_2.i1(topics, " \u00b7 ", null, null, label as (Any?) -> Any?, 30)
                    // metadata joins topic and date with " · "; date is replaced by null first
                    // when lk.m_2.D0(date) is true.
                    val metadata = qj.m_2.i1(
                        qj.l_2.n0(arrayOf<String?>(topic, if (lk.m_2.D0(date)) null else date)),
                        " \u00b7 ", null, null, null, 62
                    )
                    val color = TextColors.secondary(composer)
                    val style = (composer.j(l1.r6_2.a) as l1.q6_2).n
                    if (!(1.0f > 0.0)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    l1.f6_2.b(
                        metadata, p0.h1_2(1.0f, true), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style,
                        composer, 0, 0, 131064
                    )
                    // onOpen is an ActionTask of kind 3 over memory and the host, which must be a
                    // MutableState for this kind; it is rebuilt when composer.h(memory) reports
                    // true.
                    val memoryChanged = composer.h(memory)
                    var onOpen = composer.Q()
                    if (memoryChanged || onOpen === empty) {
                        onOpen = ActionTask(3, memory, host as MutableState<*>)
                        composer.n0(onOpen)
                    }
                    l1.x3.f(onOpen as dk.a_2, null, false, null, null, ListButtonContents.openButton, composer, 1572864, 62)
                    composer.p(true)
                    l1.x3.e(null, 0.0f, TextColors.divider(composer), composer, 0, 3)
                    composer.p(true)
                    composer.p(false)
                } else {
                    composer.W()
                }
            }
            else -> {
                val scope = scopeArg as r0.b_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as p1.p_2
                val changed = (changedArg as Number).toInt()
                var dirty = if ((changed and 6) == 0) changed or (if (!composer.f(scope)) 2 else 4) else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.d(index)) 32 else 16)
                }
                if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
                    val session = items[index] as EchoSession
                    composer.c0(-502783242)
                    val icon = AppIcons.sessionIcon.getValue() as q2.f_2
                    // A session without a title shows "Rewind".
                    val title = session.title ?: "Rewind"
                    val startedAt = session.startedAt
                    // startedAt is parsed as an ISO-8601 instant and shown as a short localized
                    // time in the system default zone; any parse or format failure shows the raw
                    // startedAt string instead of throwing.
                    val startedText = runCatching {
                        Instant.parse(startedAt).atZone(ZoneId.systemDefault())
                            .format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
                    }.getOrDefault(startedAt)
                    val endedAt = session.endedAt
                    TimePatterns.pattern
                    // duration stays null when endedAt is null, when either timestamp fails to
                    // parse, or when endedAt precedes startedAt.
                    val duration = if (endedAt != null) {
                        runCatching {
                            val millis = Duration.between(Instant.parse(startedAt), Instant.parse(endedAt)).toMillis()
                            if (millis < 0L) {
                                null
                            } else {
                                // Sub-second remainders are dropped and hours never roll into
                                // days: 3,725,000 ms gives 3725 s, shown as "1h 2m" with seconds
                                // omitted; 125,000 ms gives "2m 5s"; 500 ms gives "0s".
                                val seconds = millis / 1000
                                val hours = seconds / 3600
                                val minutes = seconds / 60 % 60
                                if (hours > 0L) {
                                    "${hours}h" + (if (minutes > 0L) " ${minutes}m" else "")
                                } else if (minutes > 0L) {
                                    "${minutes}m" + (if (seconds % 60 > 0L) " ${seconds % 60}s" else "")
                                } else {
                                    "${seconds}s"
                                }
                            }
                        }.getOrNull()
                    } else {
                        null
                    }
                    var recorder = session.recorder
                    val recordedBy: String?
                    if (recorder != null) {
                        // A recorder with no recorderId or marked isSelf counts as absent, so
                        // recordedBy appears only for another identified recorder.
                        if (recorder.recorderId == null || recorder.isSelf) {
                            recorder = null
                        }
                        recordedBy = if (recorder != null) "Recorded by " + recorder.displayName() else null
                    } else {
                        recordedBy = null
                    }
                    val subtitle = qj.m_2.i1(
                        qj.l_2.n0(arrayOf<String?>(startedText, duration, recordedBy)),
                        " \u00b7 ", null, null, null, 62
                    )
                    // The snippet falls back in order: what qj.m_2.c1 returns from
                    // SessionScreensKt.snippets, then session.headline, then
                    // SessionScreensKt.summaryText.
                    var snippet = qj.m_2.c1(SessionScreensKt.snippets(session)) as String?
                    if (snippet == null) {
                        snippet = session.headline
                        if (snippet == null) {
                            snippet = SessionScreensKt.summaryText(session)
                        }
                    }
                    val rowModifier = ModifierKeys.tagged("echo.note.", session.id, modifier)
                    // onToggle is an ActionTask of kind 6 over onAction and session, rebuilt when
                    // either composer.f(onAction) or composer.h(session) reports true; both checks
                    // always run.
                    val keysChanged = composer.f(onAction) or composer.h(session)
                    var onToggle = composer.Q()
                    if (keysChanged || onToggle === empty) {
                        onToggle = ActionTask(6, onAction, session)
                        composer.n0(onToggle)
                    }
                    // The content lambda wraps ComposeContentLambda(3, session, host) with host
                    // cast to p1.r2_2, which throws for any other host type.
                    SessionScreensKt.sessionRow(
                        icon,
                        title,
                        subtitle,
                        snippet,
                        rowModifier,
                        false,
                        onToggle as dk.a_2,
                        x1.i_2.c(1725283672, ComposeContentLambda(3, session, host as p1.r2_2), composer),
                        composer,
                        12582912,
                        32
                    )
                    composer.p(false)
                } else {
                    composer.W()
                }
            }
        }
        return Unit
    }
}
