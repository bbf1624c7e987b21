/*
 * Runs one of many lambda bodies through a single three-argument invoke, picked by the integer
 * kind, with target holding the captured value and first, second and third cast to whatever that
 * body expects. Most kinds test the low bits of the flags passed as third with composer.T, then
 * either emit text, icons and nested rows or columns through f6_2.b and related calls, or call
 * composer.W. Kinds 6, 19 and the else branch treat the arguments as scope, measurable and
 * constraints, measure once and return scope.O. Kind 24 keeps a y0.i1_2 cache up to date and wraps
 * it in a new ScreenContent of kind 25, whose else branch reads that cache's f while measuring.
 */
package app.input

import app.chat.ChatController
import app.draw.StatusDot
import app.model.ActivityStep
import app.model.Automation
import app.model.ConversationActivity
import app.model.LinkAction
import app.model.LiveNotes
import app.model.LiveState
import app.model.PhotoShareRange
import app.model.PlaceSelection
import app.model.QuoteCard
import app.model.RewindDigest
import app.model.UpdateState
import app.model.UsageSummary
import app.prompt.PromptState
import app.ui.AppColors
import app.ui.AppIcons
import app.ui.IconTileColors
import app.ui.LinkPreviewContent
import app.ui.MotionSettings
import app.ui.OffsetPlacement
import app.ui.PlanHighlight
import app.ui.PlanWidgets
import app.ui.ProgressLambda
import app.ui.ShimmerDraw
import app.ui.ShimmerKeyframes
import app.ui.ThemeColors
import app.util.optString
import app.function.q0_2
import app.function.t0_2
import app.background.j0_2
import app.background.n1_2
import app.chat.i0_2
import app.input.h_2
import j1.u0_2
import j1.y0_2
import java.net.URI
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import k2.z
import app.coroutines.p1_2
import app.flow.f6_2
import app.flow.i5_2
import app.flow.j5_2
import app.flow.n0_2
import app.flow.o0_2
import app.flow.o5_2
import app.flow.q6_2
import app.flow.r6_2
import app.flow.t3_2
import o3.f0_2
import o3.p0_2
import p0.c2_2
import p0.g2_2
import p0.h1_2
import p0.w_2
import p0.z1_2
import app.compose.r2_2
import app.compose.z0_2
import y0.a1_2

/**
 * Lambda bodies selected by [kind], each reading its captured value from [target].
 */
class ScreenContent(val target: Any?, val kind: Int) :
    (Any?, Any?, Any?) -> Any? {

  /**
   * Fixes kind 22, so invoke clears xk.c_2.r for the given target and then calls b(null) on it;
   * the owner argument is not stored.
   */
  constructor(target: xk.c_2, owner: xk.b_2) : this(target, 22)

  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(first: Any?, second: Any?, third: Any?): Any? {
    // Every branch casts target and the arguments without checks, so pairing a kind with the wrong
    // target or argument types fails with a cast exception when invoke runs, not when the object
    // is built.
    return when (kind) {
      // Kind 23 ignores all three arguments, calls e() on the target and returns Unit.
      23 -> {
        (target as xk.h_2).e()
        Unit
      }

      24 -> {
        // Kind 24 returns a modifier rather than Unit. Each cached value below is rebuilt only
        // when its inputs report a change or its slot still holds p1.l_2.a, and is then written
        // back with n0.
        val style = target as p0_2
        val composer = second as p1.p_2
        composer.c0(1582736677)
        val density = composer.j(n1_2.h) as a4.c_2
        val fontResolver = composer.j(n1_2.k) as s3.d_2
        val layoutDirection = composer.j(n1_2.n) as a4.m_2
        // The ordinal is what gets compared for layout direction, so only a change of direction
        // rebuilds the resolved style together with a change of style.
        val styleChanged = composer.f(style) or composer.d(layoutDirection.ordinal)
        var resolvedSlot = composer.Q()
        if (styleChanged || resolvedSlot === p1.l_2.a) {
          resolvedSlot = f0_2.h(style, layoutDirection)
          composer.n0(resolvedSlot)
        }
        val resolvedStyle = resolvedSlot as p0_2
        val fontChanged = composer.f(fontResolver) or composer.f(resolvedStyle)
        var typefaceSlot = composer.Q()
        if (fontChanged || typefaceSlot === p1.l_2.a) {
          val spanStyle = resolvedStyle.a
          val fontFamily = spanStyle.f
          // Missing span fields fall back to s3.k_2.c for weight, 0 for style and 65535 for
          // synthesis before they go to the font resolver.
          val fontWeight = spanStyle.c ?: s3.k_2.c
          val fontStyle = spanStyle.d?.a ?: 0
          val fontSynthesis = spanStyle.e?.a ?: 65535
          typefaceSlot = (fontResolver as s3.e_2).b(fontFamily, fontWeight, fontStyle, fontSynthesis)
          composer.n0(typefaceSlot)
        }
        val typeface = typefaceSlot as r2_2
        var cacheSlot = composer.Q()
        // The cache object is created only once per slot and is filled from the current inputs,
        // with f set from a1_2.b.
        if (cacheSlot === p1.l_2.a) {
          val value = typeface.value
          val newCache = y0.i1_2()
          cacheSlot = newCache
          newCache.a = layoutDirection
          newCache.b = density
          newCache.c = fontResolver
          newCache.d = style
          newCache.e = value
          newCache.f = a1_2.b(style, density, fontResolver)
          composer.n0(cacheSlot)
        }
        val cache = cacheSlot as y0.i1_2
        val value = typeface.value
        // The cache is changed in place instead of replaced, so the kind-25 lambda that already
        // holds it reads the new f on its next measure without having to be rebuilt.
        if (layoutDirection != cache.a || density != cache.b || fontResolver != cache.c ||
            resolvedStyle != cache.d || value != cache.e) {
          cache.a = layoutDirection
          cache.b = density
          cache.c = fontResolver
          cache.d = resolvedStyle
          cache.e = value
          // f is recomputed only here and at creation, so any input that affects it has to be part
          // of the comparison above.
          cache.f = a1_2.b(resolvedStyle, density, fontResolver)
        }
        val cacheChanged = composer.h(cache)
        var measureSlot = composer.Q()
        // A new kind-25 lambda around the same cache is made only when composer.h(cache) reports a
        // change or the slot is empty.
        if (cacheChanged || measureSlot === p1.l_2.a) {
          measureSlot = ScreenContent(cache, 25)
          composer.n0(measureSlot)
        }
        val modifier = b3.x_2.k(d2.o_2.a, measureSlot as (Any?, Any?, Any?) -> Any?)
        composer.p(false)
        modifier
      }

      22 -> {
        val mutex = target as xk.c_2
        // Kind 22 sets the static field r to null for this target before b(null) runs; b therefore
        // sees the field already cleared.
        xk.c_2.r.set(mutex, null)
        mutex.b(null)
        Unit
      }

      // Kind 21 shows the prompt's actionLabel at nm.b_2.v(13). The flags test works like this:
      // with flags 16, flags and 1 gives 0 and (flags and 0x11) != 16 gives false, so composer.W
      // runs; with flags 17 the second argument becomes true.
      21 -> {
        val prompt = target as PromptState
        val composer = second as p1.p_2
        val flags = third as Int
        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          f6_2.b(prompt.actionLabel, null, 0L, nm.b_2.v(13), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262126)
        } else {
          composer.W()
        }
        Unit
      }

      // first must be a non-null Throwable; a null or any other type throws at the cast before the
      // target is called.
      20 -> {
        (target as t0.i0_2).invoke(first as Throwable)
        Unit
      }

      // Kind 0 returns a Boolean: true only when a new selection was sent through onValueChange.
      // When inTransformedText is false, both ends are first mapped through state.L.k.
      0 -> {
        val state = target as h_2
        var start = first as Int
        var end = second as Int
        val inTransformedText = third as Boolean
        if (!inTransformedText) {
          start = state.L.k(start)
        }
        if (!inTransformedText) {
          end = state.L.k(end)
        }
        var handled = false
        // When state.J is false, nothing changes and the result is false.
        if (state.J) {
          val selection = state.G.b
          // The current selection is packed into one Long, with start in the high 32 bits and end
          // in the low 32. For example 0x0000000300000007 means start 3, end 7. A request equal to
          // the current range does nothing and returns false.
          if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
            val min = Math.min(start, end)
            val none = y0.g0_2.None
            // Ends in either order are accepted, but both must fall within 0 to the text length.
            // For text of length 5, (5, 2) passes and (6, 2) resets the manager and returns false.
            if (min >= 0 && Math.max(start, end) <= state.G.a.b.length) {
              // An expanded range given in untransformed coordinates calls M.h(true). A collapsed
              // range, or any range in transformed coordinates, clears M with t(false) and q(None)
              // instead.
              if (!inTransformedText && start != end) {
                state.M.h(true)
              } else {
                val manager = state.M
                manager.t(false)
                manager.q(none)
              }
              val onValueChange = state.H.v
              val text = state.G.a
              val range = f0_2.b(start, end)
              // The new value keeps the current text and swaps in only the range, built by f0_2.b
              // from start and end.
              onValueChange.invoke(t3.w_2(text, range, null))
              handled = true
            } else {
              val manager = state.M
              manager.t(false)
              manager.q(none)
            }
          }
        }
        handled
      }

      // Kind 19 measures the child with the incoming constraints and reports one alignment line
      // keyed by i5_2.f.
      19 -> {
        val indicator = target as j5_2
        val scope = first as t0_2
        val placeable = (second as q0_2).x((third as a4.a_2).a)
        // When a4.f_2.b(NaN, NaN) holds, the line sits at half the placeable's a for a vertical
        // indicator or half its b otherwise, with integer division (a of 101 gives 50). Otherwise
        // the value comes from scope.m0(NaN).
        val alignmentValue = if (a4.f_2.b(Float.NaN, Float.NaN)) {
          if (indicator.l == p1_2.Vertical) placeable.a / 2 else placeable.b / 2
        } else {
          scope.m0(Float.NaN)
        }
        scope.O(placeable.a, placeable.b, mapOf(i5_2.f to alignmentValue), i1.n_2(placeable, 4))
      }

      // Kinds 18 and 17 share this shape and differ only in the codes passed to j.sl (23 or 21)
      // and y0_2 (2 or 0). Each returns the modifier wrapped by d2.a_2.a.
      18 -> {
        val manager = target as j1.n1_2
        val modifier = first as d2.r_2
        val composer = second as p1.p_2
        composer.c0(1980580247)
        val density = composer.j(n1_2.h) as a4.c_2
        var sizeSlot = composer.Q()
        if (sizeSlot === p1.l_2.a) {
          // The size holder is created once with a4.l_2(0L) and shared: the center lambda reads it
          // and the size-change callback writes it, so both must get this same object.
          sizeSlot = p1.q_2.E(a4.l_2(0L))
          composer.n0(sizeSlot)
        }
        val size = sizeSlot as p1.t0_2
        val managerChanged = composer.h(manager)
        var centerSlot = composer.Q()
        if (managerChanged || centerSlot === p1.l_2.a) {
          // The center lambda is rebuilt only when the manager changes, and the size callback only
          // when density changes; the size holder lives on across both.
          centerSlot = j.sl(23, manager, size)
          composer.n0(centerSlot)
        }
        val center = centerSlot as () -> Any?
        val densityChanged = composer.f(density)
        var sizeChangeSlot = composer.Q()
        if (densityChanged || sizeChangeSlot === p1.l_2.a) {
          sizeChangeSlot = y0_2(density, size, 2)
          composer.n0(sizeChangeSlot)
        }
        val onSizeChanged = sizeChangeSlot as (Any?) -> Any?
        val result = d2.a_2.a(modifier, j.j_2(23, center, onSizeChanged))
        composer.p(false)
        result
      }

      17 -> {
        // Same flow as kind 18, keyed on the selection state and built with j.sl code 21 and y0_2
        // code 0.
        val selectionState = target as u0_2
        val modifier = first as d2.r_2
        val composer = second as p1.p_2
        composer.c0(-1914520728)
        val density = composer.j(n1_2.h) as a4.c_2
        var sizeSlot = composer.Q()
        if (sizeSlot === p1.l_2.a) {
          sizeSlot = p1.q_2.E(a4.l_2(0L))
          composer.n0(sizeSlot)
        }
        val size = sizeSlot as p1.t0_2
        val stateChanged = composer.h(selectionState)
        var centerSlot = composer.Q()
        if (stateChanged || centerSlot === p1.l_2.a) {
          centerSlot = j.sl(21, selectionState, size)
          composer.n0(centerSlot)
        }
        val center = centerSlot as () -> Any?
        val densityChanged = composer.f(density)
        var sizeChangeSlot = composer.Q()
        if (densityChanged || sizeChangeSlot === p1.l_2.a) {
          sizeChangeSlot = y0_2(density, size, 0)
          composer.n0(sizeChangeSlot)
        }
        val onSizeChanged = sizeChangeSlot as (Any?) -> Any?
        val result = d2.a_2.a(modifier, j.j_2(23, center, onSizeChanged))
        composer.p(false)
        result
      }

      13 -> {
        val quote = target as QuoteCard
        val composer = second as p1.p_2
        val flags = third as Int
        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          // The quote text is wrapped in typographic opening and closing quotation marks, drawn in
          // the primary text color with a style copied from typography j at nm.b_2.v(26).
          f6_2.b("\u201c${quote.text}\u201d",
            null,
            ThemeColors.primaryText(composer),
            0L,
            null,
            null,
            0L,
            null,
            0L,
            2,
            false,
            4,
            0,
            p0_2.a((composer.j(r6_2.a) as q6_2).j, 0L, 0L, null, null, 0L, null, nm.b_2.v(26), null, null, 16646143),
            composer, 0, 24960, 110586)
        } else {
          composer.W()
        }
        Unit
      }

      16 -> {
        // Kind 16 builds a column that holds a header row, a progress bar, a reset line, an
        // optional limit notice and an optional breakdown. Each nested layout is opened with g0,
        // then k or q0 depending on composer.S, then the same five setters, and is later closed
        // with p(true).
        val usage = target as UsageSummary
        val scope = usage.scope
        val percent = usage.percent
        val composer = second as p1.p_2
        val flags = third as Int
        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          val base = d2.o_2.a
          val columnModifier = p0.f_2.F(g2_2.e(base, 1.0f), 0.0f, 16f, 1)
          val columnPolicy = w_2.a(p0.k_2.g(10f), d2.c_2.B, composer, 6)
          val columnKey = composer.T.hashCode()
          val columnLocals = composer.l()
          val columnContent = d2.a_2.c(columnModifier, composer)
          val factory = d3.g_2.b
          composer.g0()
          if (composer.S) {
            composer.k(factory)
          } else {
            composer.q0()
          }
          val setPolicy = d3.g_2.f
          p1.q_2.M(setPolicy, columnPolicy, composer)
          val setLocals = d3.g_2.e
          p1.q_2.M(setLocals, columnLocals, composer)
          val setKey = d3.g_2.g
          p1.q_2.A(composer, columnKey, setKey)
          val applyKey = d3.g_2.h
          p1.q_2.I(composer, applyKey)
          val setModifier = d3.g_2.d
          p1.q_2.M(setModifier, columnContent, composer)

          val rowModifier = g2_2.e(base, 1.0f)
          val rowPolicy = z1_2.a(p0.k_2.a, d2.c_2.x, composer, 48)
          val rowKey = composer.T.hashCode()
          val rowLocals = composer.l()
          val rowContent = d2.a_2.c(rowModifier, composer)
          composer.g0()
          if (composer.S) {
            composer.k(factory)
          } else {
            composer.q0()
          }
          p1.q_2.M(setPolicy, rowPolicy, composer)
          p1.q_2.M(setLocals, rowLocals, composer)
          hg.d_2.w(rowKey, composer, setKey, composer, applyKey)
          p1.q_2.M(setModifier, rowContent, composer)

          // Only the exact scope "group" selects the owner label; any other value, including an
          // empty one, shows the weekly label.
          val basis = if (scope == "group") "Group owner's usage" else "This week"
          val typography = r6_2.a
          val basisStyle = (composer.j(typography) as q6_2).j
          val basisColor = ThemeColors.primaryText(composer)
          if (!(1.0f > 0.0)) {
            q0.a_2.a("invalid weight; must be greater than zero")
          }
          f6_2.b(basis, h1_2(1.0f, true), basisColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, basisStyle, composer, 0, 0, 131064)

          // Only the text is clamped: 137 shows "100% used" and -5 shows "0% used". The bar colour
          // and the notice below still test the raw percent against 100.
          val usedText = "${percent.coerceIn(0, 100)}% used"
          val usedStyle = (composer.j(typography) as q6_2).k
          val usedColor = ThemeColors.secondaryText(composer)
          f6_2.b(usedText, j0_2.t(base, "usage.percent"), usedColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, usedStyle, composer, 48, 0, 131064)
          // Closes the header row, so the bar and every later line land in the column.
          composer.p(true)

          val usageChanged = composer.h(usage)
          var progressSlot = composer.Q()
          // The progress lambda is rebuilt only when usage changes and reads its value from usage
          // through ProgressLambda kind 6.
          if (usageChanged || progressSlot === p1.l_2.a) {
            progressSlot = ProgressLambda(usage, 6)
            composer.n0(progressSlot)
          }
          val progress = progressSlot as () -> Float
          val barModifier = j0_2.t(g2_2.e(base, 1.0f), "usage.bar")
          val barColor: Long
          // At 100 or more, the bar takes color w of the n0_2 color set instead of the accent.
          // Each branch opens its own c0 group and both close with p(false), so the group
          // structure is the same for either path.
          if (percent >= 100) {
            composer.c0(-435957475)
            barColor = (composer.j(o0_2.a) as n0_2).w
          } else {
            composer.c0(-435957122)
            barColor = ThemeColors.accent(composer)
          }
          composer.p(false)
          t3_2.b(progress, barModifier, barColor, ThemeColors.track(composer), 0, 0.0f, null, composer, 48, 112)

          val resetsAt = usage.resetsAt
          val zone = ZoneId.systemDefault()
          val locale = Locale.getDefault()
          // resetsAt must be an ISO instant that Instant.parse accepts. It is shown in the device
          // zone and locale as a full weekday name plus a short time. Any parse or format failure
          // yields an empty string, and that empty text is still emitted.
          val resetsText = runCatching {
            val zoned = Instant.parse(resetsAt).atZone(zone)
            "Resets " + zoned.format(DateTimeFormatter.ofPattern("EEEE", locale)) + " " +
                zoned.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale))
          }.getOrDefault("")

          val resetsStyle = (composer.j(typography) as q6_2).n
          val resetsColor = ThemeColors.secondaryText(composer)
          f6_2.b(resetsText, j0_2.t(base, "usage.resets"), resetsColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, resetsStyle, composer, 48, 0, 131064)

          // The limit notice appears only at 100 or more and picks its wording by the same "group"
          // check as the header.
          if (percent >= 100) {
            composer.c0(-629506756)
            val notice = if (scope == "group")
              "The group owner's weekly allowance is used up. Vantle uses a lighter model until it resets."
            else
              "This week's usage is used up. Vantle uses a lighter model until it resets."
            val noticeStyle = (composer.j(typography) as q6_2).n
            f6_2.b(notice, null, ThemeColors.primaryText(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, noticeStyle, composer, 0, 0, 131066)
            composer.p(false)
          } else {
            composer.c0(-629124278)
            composer.p(false)
          }

          val breakdown = usage.breakdown
          // Without a breakdown, an empty c0 group is still opened and closed, so both paths leave
          // the same group structure.
          if (breakdown == null) {
            composer.c0(-629069781)
            composer.p(false)
          } else {
            composer.c0(-629069780)
            val personalText = "Personal · ${breakdown.personalPercent}% of allowance"
            val personalStyle = (composer.j(typography) as q6_2).n
            f6_2.b(personalText, null, ThemeColors.secondaryText(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, personalStyle, composer, 0, 0, 131066)
            val groupsText = "Groups you own · ${breakdown.ownedGroupsPercent}% of allowance"
            val groupsStyle = (composer.j(typography) as q6_2).n
            f6_2.b(groupsText, null, ThemeColors.secondaryText(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, groupsStyle, composer, 0, 0, 131066)
            composer.p(false)
          }
          // Closes the outer column opened at the start of this kind.
          composer.p(true)
        } else {
          composer.W()
        }
        Unit
      }

      15 -> {
        val content = target as x1.d_2
        val composer = second as p1.p_2
        val flags = third as Int
        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          // Kind 15 passes the composer and the fixed value 6 on to the captured content whenever
          // the flags test passes.
          content.invoke(composer, 6)
        } else {
          composer.W()
        }
        Unit
      }

      14 -> {
        val automation = target as Automation
        val composer = second as p1.p_2
        val flags = third as Int

        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          val icon = AppIcons.delete()
          val iconModifier = g2_2.m(d2.o_2.a, 18f)
          val colorScheme = o0_2.a
          l1.i1_2.b(icon, null, iconModifier, (composer.j(colorScheme) as n0_2).w, composer, 432, 0)
          p0.f_2.g(g2_2.q(d2.o_2.a, 8f), composer)
          // The noun comes only from isReminder(); every other automation is labelled a trigger.
          // The icon and the text both use color w of the n0_2 color set.
          val noun = if (automation.isReminder()) "reminder" else "trigger"
          f6_2.b("Delete $noun", null, (composer.j(colorScheme) as n0_2).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(r6_2.a) as q6_2).m, composer, 0, 0, 131066)
        }
        else {
          composer.W()
        }
        Unit
      }

      12 -> {
        val live = target as LiveState
        val composer = second as p1.p_2
        val flags = third as Int

        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          l1.i1_2.b(AppIcons.live.value, null, g2_2.m(d2.o_2.a, 18f), 0L, composer, 432, 8)
          p0.f_2.g(g2_2.q(d2.o_2.a, 8f), composer)
          // A non-null session switches the label to joining; a null one offers to start.
          val label = if (live.session != null) {
            "Join Live"
          } else {
            "Go Live"
          }
          f6_2.b(label,
            null,
            0L,
            0L,
            null,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            (composer.j(r6_2.a) as q6_2).m, composer, 0,
            0,
            131070)
        } else {
          composer.W()
        }
        Unit
      }

      11 -> {
        val highlight = target as PlanHighlight
        val composer = second as p1.p_2
        val flags = third as Int

        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          // Kind 11 draws a 44-unit badge tile with 12-unit corners and a 26-unit plan badge
          // inside a box that is closed before the title.
          val badgeModifier = j0.p_2.f(h2.g_2.b(g2_2.m(d2.o_2.a, 44f), x0.e_2.b(12f)), IconTileColors.background(composer), z.b)
          val boxPolicy = p0.q_2.d(d2.c_2.g, false)
          val boxKey = composer.T.hashCode()
          val boxLocals = composer.l()
          val boxContent = d2.a_2.c(badgeModifier, composer)
          val factory = d3.g_2.b
          composer.g0()
          if (composer.S) {
            composer.k(factory)
          } else {
            composer.q0()
          }
          p1.q_2.M(d3.g_2.f, boxPolicy, composer)
          p1.q_2.M(d3.g_2.e, boxLocals, composer)
          p1.q_2.A(composer, boxKey, d3.g_2.g)
          p1.q_2.I(composer, d3.g_2.h)
          p1.q_2.M(d3.g_2.d, boxContent, composer)
          PlanWidgets.planBadge(g2_2.m(d2.o_2.a, 26f), 0.0f, composer, 6, 2)
          composer.p(true)

          val typography = r6_2.a
          val titleStyle = (composer.j(typography) as q6_2).e
          f6_2.b(highlight.title, null, ThemeColors.primaryText(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066)

          // Only the power and rewind rows can be highlighted, by comparing them with the captured
          // highlight; the image row always passes false.
          PlanWidgets.featureRow(AppIcons.power(), "Power model", "More capable reasoning for every reply, task and Moments post.", highlight == PlanHighlight.POWER, composer,
            432)

          PlanWidgets.featureRow(AppIcons.rewind.value, "Rewinds up to 8 hours", "Keep a whole morning or a long meeting in one Rewind.", highlight == PlanHighlight.REWIND, composer,
            432)

          PlanWidgets.featureRow(AppIcons.image(), "Better images", "More detailed pictures when you ask Vantle to draw or design something.", false, composer,
            3504)

          val noteStyle = (composer.j(typography) as q6_2).n
          f6_2.b("Free includes images, the Balanced model and 1-hour Rewinds. Your account's plan applies on every device.", null, ThemeColors.secondaryText(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, noteStyle, composer, 6, 0, 131066)
        } else {
          composer.W()
        }
        Unit
      }

      10 -> {
        val update = target as UpdateState
        val composer = second as p1.p_2
        val flags = third as Int
        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          // Only the exact status "failed" shows "Try again"; every other status, including null,
          // shows "Update".
          f6_2.b(if (update.status == "failed") "Try again" else "Update", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
          composer.W()
        }
        Unit
      }

      9 -> {
        val controller = target as ChatController
        val composer = second as p1.p_2
        val flags = third as Int
        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          // "Reload reply" appears only when the latest receipt status is exactly "accepted". A
          // null state, receipt or status, or any other status, falls through the elvis to "Retry
          // message".
          val label = controller.latestState()?.receipt?.status?.let { if (it == "accepted") "Reload reply" else null } ?: "Retry message"
          f6_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
          composer.W()
        }
        Unit
      }

      8 -> {
        val range = target as PhotoShareRange
        val composer = second as p1.p_2
        val flags = third as Int
        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          // The label is chosen by declaration position, not by name: ordinal 3 is one year, 4 is
          // all photos, and every other ordinal shows three months, so reordering the enum changes
          // the text.
          val label = when (range.ordinal) {
            3 ->
              "Share the last year"

            4 ->
              "Share all photos"

            else ->
              "Share the last 3 months"
          }
          f6_2.b(label,
            null,
            0L,
            0L,
            null,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            0,
            0,
            262142)
        } else {
          composer.W()
        }
        Unit
      }

      7 -> {
        val colors = target as AppColors
        val composer = second as p1.p_2
        val flags = third as Int
        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          // Kind 7 shows a fixed label in the captured palette's danger color.
          f6_2.b("Delete",
            null,
            colors.danger,
            0L,
            null,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            6,
            0,
            262138)
        } else {
          composer.W()
        }
        Unit
      }

      6 -> {
        val offsetState = target as z0_2
        val scope = first as t0_2
        val measurable = second as q0_2
        val constraints = third as a4.a_2

        // Kind 6 adds offsetState.f() to the incoming g value and passes that height twice to
        // a4.a_2.a for the child. For example g of 200 with an extra 40 gives 240. The layout
        // itself still reports the incoming h and g, and OffsetPlacement gets the extra amount to
        // place the child with.
        val extra = offsetState.f()
        val height = a4.a_2.g(constraints.a) + extra
        val placeable = measurable.x(a4.a_2.a(constraints.a, 0, 0, height, height, 3))
        val value = constraints.a
        scope.O(a4.a_2.h(value), a4.a_2.g(value), emptyMap(), OffsetPlacement(extra, 1, placeable))
      }

      5 -> {
        val selection = target as PlaceSelection
        val composer = second as p1.p_2
        val flags = third as Int

        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          // Only the exact status "unconfirmed" shows "Choose"; any other status shows "Change".
          val label = if (selection.status == "unconfirmed") "Choose" else "Change"

          f6_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(r6_2.a) as q6_2).m, composer, 0,
            0,
            131070)
        }
        else {
          composer.W()
        }
        Unit
      }

      4 -> {
        val notes = target as LiveNotes
        val composer = second as p1.p_2
        val flags = third as Int

        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          // Kind 4 puts a 14-unit t3_2.a indicator and a status line in a row with 8-unit spacing.
          val rowPolicy = z1_2.a(p0.k_2.g(8f), d2.c_2.x, composer, 54)
          val rowKey = composer.T.hashCode()
          val rowLocals = composer.l()
          val rowContent = d2.a_2.c(d2.o_2.a, composer)
          val factory = d3.g_2.b
          composer.g0()
          if (composer.S) {
            composer.k(factory)
          } else {
            composer.q0()
          }
          p1.q_2.M(d3.g_2.f, rowPolicy, composer)
          p1.q_2.M(d3.g_2.e, rowLocals, composer)
          p1.q_2.A(composer, rowKey, d3.g_2.g)
          p1.q_2.I(composer, d3.g_2.h)
          p1.q_2.M(d3.g_2.d, rowContent, composer)

          t3_2.a(g2_2.m(d2.o_2.a, 14f), 0L, 2f, 0L, 0, 0.0f, composer, 390, 58)

          // The wording depends only on whether any notes exist yet, not on how many.
          val label = if (notes.notes.isEmpty()) "Listening. The first notes appear after a couple of minutes of conversation." else "Still listening. New notes are added as the conversation goes on."

          f6_2.b(label, null, ThemeColors.secondaryText(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.j(r6_2.a) as q6_2).n, composer, 0,
            0,
            131066)
          composer.p(true)
        }
        else {
          composer.W()
        }
        Unit
      }

      3 -> {
        val digest = target as RewindDigest
        val composer = second as p1.p_2
        val flags = third as Int

        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          // The header line is "From your Rewinds · Updated " followed by
          // ThemeColors.formatUpdated of updatedAt.
          f6_2.b("From your Rewinds · Updated " + ThemeColors.formatUpdated(digest.updatedAt),
            null,
            ThemeColors.secondaryText(composer),
            0L,
            null,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            (composer.j(r6_2.a) as q6_2).n, composer, 0,
            0,
            131066)
        }
        else {
          composer.W()
        }
        Unit
      }

      2 -> {
        val action = target as LinkAction
        val type = action.type
        val rowScope = first as c2_2
        val composer = second as p1.p_2
        var flags = third as Int
        // When neither flag bit 2 nor bit 4 is set, one is added from composer.f(rowScope): 4 if
        // it returns true, otherwise 2. The draw test then uses mask 0x13 against 18, so flags 18
        // calls composer.W and flags 22 draws.
        if ((flags and 6) == 0) {
          flags = flags or (if (composer.f(rowScope)) 4 else 2)
        }
        if (composer.T(flags and 1, (flags and 0x13) != 18)) {
          val tint = (composer.j(ThemeColors.LocalColors) as AppColors).link
          val corner = 12f
          val tileShape = x0.e_2.b(corner)
          val tileColor = ThemeColors.tile(composer)
          // The link tile is 42 units with 12-unit corners, and LinkPreviewContent draws inside it
          // in the link tint.
          o5_2.a(g2_2.m(d2.o_2.a, 42f), tileShape, tileColor, 0L, 0.0f, 0.0f, null,
            x1.i_2.c(-474312314, LinkPreviewContent(action, 0, tint), composer), composer, 12582918, 120)
          // The text column gets its modifier from rowScope.b(true) and the same 12 units used for
          // the tile corners, before the spacing arguments.
          val columnModifier = p0.f_2.H(rowScope.b(true), corner, 0.0f, 8f, 0.0f, 10)
          val columnPolicy = w_2.a(p0.k_2.g(4f), d2.c_2.B, composer, 54)
          val columnKey = composer.T.hashCode()
          val columnLocals = composer.l()
          val columnContent = d2.a_2.c(columnModifier, composer)
          val factory = d3.g_2.b
          composer.g0()
          if (composer.S) {
            composer.k(factory)
          } else {
            composer.q0()
          }
          p1.q_2.M(d3.g_2.f, columnPolicy, composer)
          p1.q_2.M(d3.g_2.e, columnLocals, composer)
          p1.q_2.A(composer, columnKey, d3.g_2.g)
          p1.q_2.I(composer, d3.g_2.h)
          p1.q_2.M(d3.g_2.d, columnContent, composer)
          // The type "impo_navigate" wins over isVideo(); every other action is labelled as a
          // video or a plain link.
          val title = if (type == "impo_navigate") "Get directions"
          else if (action.isVideo()) "Open video" else "Open link"
          val typography = r6_2.a
          val titleStyle = (composer.j(typography) as q6_2).h
          f6_2.b(title, null, ThemeColors.primaryText(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0,
            131066)
          val subtitle: String
          if (type == "impo_navigate") {
            subtitle = optString(action.params, "destination") ?: ""
          } else {
            // The subtitle is the destination param for navigation, or the host of url(). A
            // missing param, a URI parse failure or a null host all give an empty subtitle, which
            // is still drawn.
            subtitle = runCatching { URI(action.url()).host }.getOrNull() ?: ""
          }
          val subtitleStyle = (composer.j(typography) as q6_2).n
          f6_2.b(subtitle, null, ThemeColors.secondaryText(composer), 0L, null, null, 0L, null, 0L, 0, false, 2, 0, subtitleStyle, composer, 0, 24576,
            114682)
          // Closes the text column before the trailing icon, so the icon becomes the row's last
          // child after the column.
          composer.p(true)
          l1.i1_2.b(AppIcons.openExternal(), null, g2_2.m(d2.o_2.a, 18f), tint, composer, 432, 0)
        } else {
          composer.W()
        }
        Unit
      }

      1 -> {
        val steps = (target as ConversationActivity).steps
        val composer = second as p1.p_2
        val flags = third as Int
        if (composer.T(flags and 1, (flags and 0x11) != 16)) {
          // Prefer the latest step still running, otherwise the latest step overall.
          val current = steps.lastOrNull { it.status == "in_progress" } ?: steps.lastOrNull()
          var label: String? = null
          if (current != null) {
            label = ActivityStep.clean(current.title)
            val detail = current.detail
            val cleanDetail = ActivityStep.clean(detail ?: "")
            // A step is relabelled only when its cleaned detail is non-empty. The match uses kind
            // together with the lowercased cleaned title, so an unlisted pair keeps the cleaned
            // title.
            if (cleanDetail.length != 0) {
              when (Pair(current.kind, label.lowercase(Locale.ROOT))) {
                Pair("command", "run command") -> {
                  // The command label uses the first non-blank line of the raw detail, cleaned on
                  // its own. A detail of "\n  ls -la\nmore" shows "Running " plus the cleaned "
                  // ls -la".
                  val firstLine = (detail ?: "").lineSequence().firstOrNull { !it.isBlank() }
                  label = "Running " + ActivityStep.clean(firstLine ?: "")
                }

                Pair("tool", "use tool") -> label = "Using $cleanDetail"

                Pair("search", "search the web") -> label = "Searching the web: $cleanDetail"

                Pair("reasoning", "thinking"),
                Pair("reasoning", "thinking\u2026"),
                Pair("note", "update") -> label = cleanDetail
              }
            }
          }
          // An empty cleaned title, or a command whose cleaned first line is empty, still shows a
          // non-empty label, because only a null or zero-length label falls back to "Thinking…".
          val text = label?.takeIf { it.length > 0 } ?: "Thinking\u2026"

          val dotColor = ThemeColors.accent(composer)
          val rowModifier = j0_2.t(g2_2.i(g2_2.e(d2.o_2.a, 1.0f), 32f, 0.0f, 2), "conversation.progress")
          val rowPolicy = z1_2.a(p0.k_2.g(8f), d2.c_2.x, composer, 54)
          val rowKey = composer.T.hashCode()
          val rowLocals = composer.l()
          val rowContent = d2.a_2.c(rowModifier, composer)
          val factory = d3.g_2.b
          composer.g0()
          if (composer.S) {
            composer.k(factory)
          } else {
            composer.q0()
          }
          p1.q_2.M(d3.g_2.f, rowPolicy, composer)
          p1.q_2.M(d3.g_2.e, rowLocals, composer)
          p1.q_2.A(composer, rowKey, d3.g_2.g)
          p1.q_2.I(composer, d3.g_2.h)
          p1.q_2.M(d3.g_2.d, rowContent, composer)

          val dotModifier = g2_2.m(d2.o_2.a, 6f)
          // The dot lambda is rebuilt only when the accent color changes.
          val dotColorChanged = composer.e(dotColor)
          var dotSlot = composer.Q()
          if (dotColorChanged || dotSlot === p1.l_2.a) {
            dotSlot = StatusDot(dotColor, 2)
            composer.n0(dotSlot)
          }
          j0.p_2.b(dotModifier, dotSlot as (Any?) -> Unit, composer, 6)

          val fontSize = nm.b_2.v(12)
          val fontWeight = s3.k_2.d
          val textColor = ThemeColors.accent(composer)
          var textModifier: d2.r_2 = d2.o_2.a
          composer.c0(-2078055598)
          // When LocalAnimationsEnabled is false, the group is closed at once and the text keeps
          // the plain d2.o_2.a modifier, so no transition is created.
          if (!(composer.j(MotionSettings.LocalAnimationsEnabled) as Boolean)) {
            composer.p(false)
          } else {
            val transition = h0.c_2.o("activityShimmer", composer, 0)
            var keyframesSlot = composer.Q()
            if (keyframesSlot === p1.l_2.a) {
              // The keyframes lambda is made once per slot, but it is applied to a fresh i0_2
              // config on every pass.
              keyframesSlot = ShimmerKeyframes(13)
              composer.n0(keyframesSlot)
            }
            val keyframes = keyframesSlot as (Any?) -> Unit
            val keyframesConfig = i0_2()
            keyframes.invoke(keyframesConfig)
            // The shimmer center runs between -0.2 and 1.2, past both ends of the 0-to-1 range, so
            // the highlight can enter and leave the text fully.
            val shimmerCenter = h0.c_2.g(transition, -0.2f, 1.2f, h0.c_2.n(h0.j0_2(keyframesConfig), null, 6),
              "activityShimmerCenter", composer, 29064, 0)
            val layered = z.q(d2.o_2.a, 0.0f, null, 458751)
            val centerChanged = composer.f(shimmerCenter)
            var shimmerSlot = composer.Q()
            // The draw lambda is rebuilt whenever composer.f reports a change in the animated
            // center value.
            if (centerChanged || shimmerSlot === p1.l_2.a) {
              shimmerSlot = ShimmerDraw(shimmerCenter, 0)
              composer.n0(shimmerSlot)
            }
            textModifier = h2.g_2.f(layered, shimmerSlot as (Any?) -> Unit)
            composer.p(false)
          }
          f6_2.b(text, textModifier, textColor, fontSize, fontWeight, null, 0L, null, 0L, 5, false, 1, 0, null, composer, 1597440, 24960,
            241576)
          composer.p(true)
        } else {
          composer.W()
        }
        Unit
      }

      else -> {
        // Kind 25 and any kind not listed above end up here, so target must be the y0.i1_2 cache
        // that kind 24 keeps current.
        val cache = target as y0.i1_2
        val scope = first as t0_2
        val measurable = second as q0_2
        val constraints = third as a4.a_2

        val minSize = cache.f
        val value = constraints.a
        val minWidth = a4.a_2.j(value)
        // cache.f packs a width in its high 32 bits and a height in its low 32. Each is clamped
        // into the incoming j-to-h and i-to-g ranges before being passed to a4.a_2.a. For example
        // a packed width of 120 against a range of 0 to 100 gives 100.
        val placeable = measurable.x(a4.a_2.a(value,
          (minSize shr 32).toInt().coerceIn(minWidth, a4.a_2.h(value)), 0,
          (minSize and 0xffffffffL).toInt().coerceIn(a4.a_2.i(value), a4.a_2.g(value)), 0, 10))
        scope.O(placeable.a, placeable.b, emptyMap(), i1.n_2(placeable, 12))
      }
    }
  }
}
