/*
 * Packs several chat rendering bodies into one invokable object. Each constructor stores a kind
 * code and three captured values, and invoke switches on kind, casts those values back to concrete
 * types and renders with them. Only the constructor and the kind number decide the branch, so a
 * kind whose subject or payload types do not match fails at the casts in invoke. Kinds 0, 1, 2 and
 * 6 first pass the changed bits to composer.T and call only composer.W when it returns false.
 * Kinds 3, 4, 5 and the fallback delegate without that check.
 */
package app.ui2

import actions.ClickLambda
import app.flow.AuthChoice
import app.flow.FlowEntry
import app.model2.ButtonItem
import app.model2.CodeInvite
import app.model2.EchoRecord
import app.model2.EchoUtterance

/**
 * Composable lambda whose body is chosen by [kind]; [subject], [flag] and [payload] are the captured values.
 */
class ChatComposableLambda : dk.e_2<Any?, Any?, Any?> {
  /**
   * Values 0 to 6 select explicit branches; any other value, including 7, runs the else branch.
   */
  @JvmField val kind: Int
  /**
   * Cast in invoke to ChatController, AuthChoice, EchoRecord, CodeInvite, String, FlowEntry or
   * String, by kind.
   */
  @JvmField val subject: Any?
  @JvmField val flag: Boolean
  /**
   * Cast in invoke to ButtonItem, dk.a_2, the speaker String, dk.a_2, dk.c_2, dk.a_2, x1.d_2 or
   * dk.a_2, by kind.
   */
  @JvmField val payload: Any?

  constructor(record: EchoRecord?, flag: Boolean, speaker: String?) {
    // Fixed to kind 2, whose branch reads payload back as the speaker string.
    kind = 2
    this.subject = record
    this.flag = flag
    payload = speaker
  }

  /**
   * The caller supplies kind, and payload holds a dk.a_2 handler. It therefore suits branches that
   * cast payload to dk.a_2, such as 1, 3, 5 or the fallback.
   */
  @Suppress("UNUSED_PARAMETER")
  constructor(subject: Any?, flag: Boolean, onClick: dk.a_2?, mask: Int, kind: Int) {
    this.kind = kind
    this.subject = subject
    this.flag = flag
    payload = onClick
  }

  /**
   * Nothing is type-checked here. For example, kind 0 needs a ChatController subject and a
   * ButtonItem payload, or invoke throws.
   */
  constructor(subject: Any?, flag: Boolean, payload: Any?, kind: Int) {
    this.kind = kind
    this.subject = subject
    this.payload = payload
    this.flag = flag
  }

  @Suppress("UNUSED_PARAMETER")
  constructor(text: String?, onChange: dk.c_2?, flag: Boolean, mask: Int) {
    // Fixed to kind 4, matching that branch's String and dk.c_2 casts.
    kind = 4
    subject = text
    payload = onChange
    this.flag = flag
  }

  @Suppress("UNUSED_PARAMETER")
  constructor(flag: Boolean, label: String?, onClick: dk.a_2?, mask: Int) {
    // Kind 7 has no case of its own, so invoke runs the else branch.
    kind = 7
    this.flag = flag
    subject = label
    payload = onClick
  }

  /**
   * Every branch casts composerArg to p1.p_2. Branches 0, 1, 2 and 6 also cast changedArg to Int.
   */
  override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
    when (kind) {
      0 -> {
        val controller = subject as ChatController
        val item = payload as ButtonItem
        val composer = composerArg as p1.p_2
        val changed = changedArg as Int
        // Passes the low bit and whether the low two bits equal 2. For example, changed = 2 gives
        // (0, false) and changed = 3 gives (1, true).
        if (composer.T(changed and 0b1, (changed and 0b11) != (2))) {
          // A new ClickLambda(22, controller, item) is built and handed to n0 only if either h
          // call returns true or Q returns p1.l_2.a. Otherwise the object Q returned is used as
          // the handler.
          val inputsChanged = composer.h(controller) or composer.h(item)
          var onClick = composer.Q()
          if (inputsChanged || onClick == p1.l_2.a) {
            onClick = ClickLambda(22, controller, item)
            composer.n0(onClick)
          }
          // flag is forwarded unchanged to l1.x3.f with this content.
          val content = x1.i_2.c(1374259077, ButtonContentLambda(item, 0), composer)
          l1.x3.f(onClick as dk.a_2, null, flag, null, null, content, composer, 1572864, 58)
        } else {
          composer.W()
        }
      }
      1 -> {
        val choice = subject as AuthChoice
        val onClick = payload as dk.a_2
        val composer = composerArg as p1.p_2
        val changed = changedArg as Int
        // The sidebar row is tagged "chat.sidebar" and receives flag directly.
        if (composer.T(changed and 0b1, (changed and 0b11) != (2))) ContextUtils.renderSidebarItem(ContextUtils.sidebarState(choice), onClick, "chat.sidebar", null, flag, composer, 0b110000000, 0b1000) else composer.W()
      }
      2 -> {
        val record = subject as EchoRecord
        val speaker = payload as String
        val composer = composerArg as p1.p_2
        val changed = changedArg as Int
        if (composer.T(changed and 0b1, (changed and 0b11) != (2))) {
          val modifier = d2.o_2.a
          // The column gets padding 20 and spacing 12; the nested row reuses the same spacing
          // value.
          val paddedModifier = p0.f_2.D(modifier, 20)
          val spacing = 12f
          val columnPolicy = p0.w_2.a(p0.k_2.g(spacing), d2.c_2.B, composer, 6)
          val columnKeyHash = composer.T.hashCode()
          val columnLocals = composer.l()
          val columnModifier = d2.a_2.c(paddedModifier, composer)
          val nodeFactory = d3.g_2.b
          // Node setup order: g0, then k with the factory when composer.S is true or q0 otherwise,
          // then measure policy, locals, key hash and modifier. The nested row repeats this
          // sequence.
          composer.g0()
          if (composer.S) { composer.k(nodeFactory) } else { composer.q0() }
          val setMeasurePolicy = d3.g_2.f
          p1.q_2.M(setMeasurePolicy, columnPolicy, composer)
          val setLocals = d3.g_2.e
          p1.q_2.M(setLocals, columnLocals, composer)
          val setKeyHash = d3.g_2.g
          p1.q_2.A(composer, columnKeyHash, setKeyHash)
          val applyKeyHash = d3.g_2.h
          p1.q_2.I(composer, applyKeyHash)
          val setModifier = d3.g_2.d
          p1.q_2.M(setModifier, columnModifier, composer)
          val rowAlignment = d2.c_2.x
          val rowPolicy = p0.z1_2.a(p0.k_2.g(spacing), rowAlignment, composer, 54)
          val rowKeyHash = composer.T.hashCode()
          val rowLocals = composer.l()
          val rowModifier = d2.a_2.c(modifier, composer)
          composer.g0()
          if (composer.S) composer.k(nodeFactory) else composer.q0()
          p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
          p1.q_2.M(setLocals, rowLocals, composer)
          // Receives the row key hash plus both setters that the column passes separately to A and
          // I.
          hg.d_2.w(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
          p1.q_2.M(setModifier, rowModifier, composer)
          // flag picks the current-speaker icon, muted tint and "This is me". Otherwise it picks
          // the selectable icon, icon tint and "Select".
          val icon = if (flag) SpeakerIcons.currentSpeakerIcon.value as q2.f_2 else SpeakerIcons.selectableIcon()
          val iconModifier = p0.g2_2.m(modifier, 22)
          // Each arm calls c0 with its own key before reading a colour, and one p(false) follows
          // either arm.
          val iconTint = if (flag) { composer.c0(1222251557); chat.getMutedColor(composer) } else { composer.c0(1222251944); chat.getIconTint(composer) }
          composer.p(false)
          l1.i1_2.b(icon, null, iconModifier, iconTint, composer, 432, 0)
          val label: String = record.speakerLabel(speaker)
          val typographyLocal = l1.r6_2.a
          val labelStyle = (composer.j(typographyLocal) as l1.q6_2).g
          val labelColor = chat.getSubtextColor(composer)
          if (!(1.0f > 0.0)) q0.a_2.a("invalid weight; must be greater than zero")
          l1.f6_2.b(label, p0.h1_2(1.0f, true), labelColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 131064)
          val actionText = if (flag) "This is me" else "Select"
          val actionColor = if (flag) { composer.c0(1222260037); chat.getMutedColor(composer) } else { composer.c0(1222260420); chat.getSecondaryTextColor(composer) }
          composer.p(false)
          l1.f6_2.b(actionText, null, actionColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(typographyLocal) as l1.q6_2).k, composer, 0, 0, 131066)
          // With this call and the one at the end, p(true) is called once for each of the two g0
          // calls, row first.
          composer.p(true)
          composer.c0(661632987)
          // Quotes from this speaker, limited to two
          val matching = (record.utterances as Iterable<*>).filter { (it as EchoUtterance).speaker == speaker }
          // The filter keeps list order and compares speakers with ==. If nothing matches, no
          // quote text is emitted.
          for (item in qj.m_2.I1(matching, 2) as List<*>) {
            val utterance = item as EchoUtterance
            // Each kept utterance is wrapped in curly quotes, so text hi becomes “hi”, and drawn
            // in the subtext colour.
            l1.f6_2.b(com.google.android.gms.internal.mlkit_vision_text_common.a_2.h("\u201c", utterance.text, "\u201d"), null, chat.getSubtextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 4, 0, o3.p0_2.a((composer.j(l1.r6_2.a) as l1.q6_2).j, 0L, 0L, null, null, 0L, null, nm.b_2.v(26), null, null, 16646143), composer, 0, 24576, 114682)
          }
          composer.p(false)
          composer.p(true)
        } else {
          composer.W()
        }
      }
      3 -> {
        val invite = subject as CodeInvite
        val onClick = payload as dk.a_2
        val composer = composerArg as p1.p_2
        // Delegates directly without the changed-bit check used by kinds 0, 1, 2 and 6.
        CodeSections.renderCodeSection(invite, flag, onClick, composer, p1.q_2.P(385))
      }
      4 -> {
        val text = subject as String
        val onChange = payload as dk.c_2
        val composer = composerArg as p1.p_2
        ContextUtils.renderTextOption(text, onChange, flag, composer, p1.q_2.P(1))
      }
      5 -> {
        val entry = subject as FlowEntry
        val onClick = payload as dk.a_2
        val composer = composerArg as p1.p_2
        ContextUtils.renderFlowEntry(entry, flag, onClick, composer, p1.q_2.P(1))
      }
      6 -> {
        val tag = subject as String
        val content = payload as x1.d_2
        val composer = composerArg as p1.p_2
        val changed = changedArg as Int
        if (composer.T(changed and 0b1, (changed and 0b11) != (2))) {
          // The box modifier carries a TabRouteModifier for tag, and content later receives the
          // same tag and flag.
          val boxModifier = p0.g2_2.c.e(TabRouteModifier(tag))
          val boxPolicy = p0.q_2.d(d2.c_2.a, false)
          val boxKeyHash = composer.T.hashCode()
          val boxLocals = composer.l()
          val materializedModifier = d2.a_2.c(boxModifier, composer)
          val nodeFactory = d3.g_2.b
          composer.g0()
          if (composer.S) { composer.k(nodeFactory) } else { composer.q0() }
          p1.q_2.M(d3.g_2.f, boxPolicy, composer)
          p1.q_2.M(d3.g_2.e, boxLocals, composer)
          p1.q_2.A(composer, boxKeyHash, d3.g_2.g)
          p1.q_2.I(composer, d3.g_2.h)
          p1.q_2.M(d3.g_2.d, materializedModifier, composer)
          content.g(tag, flag, composer, 0)
          // A single p(true) matches the single g0 of the box.
          composer.p(true)
        } else {
          composer.W()
        }
      }
      else -> {
        val label = subject as String
        val onClick = payload as dk.a_2
        val composer = composerArg as p1.p_2
        // Argument order differs from the other delegates: the P(1) result comes first and flag
        // comes last.
        ChatFormatter.renderLabeledAction(p1.q_2.P(1), onClick, label, composer, flag)
      }
    }
    // Every branch, including those that only call W, returns this same value.
    return pj.b0_2.a
  }
}
