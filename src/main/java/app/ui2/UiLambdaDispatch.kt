/*
 * Runs one of many single-argument bodies, chosen by caseIndex, each taking its state from the one
 * captured object and casting both captured and the argument to the types that body expects. Many
 * bodies build text from model state and pass it, with the semantics argument, to l3.z functions.
 * Some return DisposeTask values with a per-case tag, and the rest do band clamping, border
 * drawing through a reusable bitmap cache, and drag accounting with a carried remainder. If
 * caseIndex does not match the captured or argument type, the `as` cast throws ClassCastException.
 */
package app.ui2

import ai.impo.ui.GeneratedSurfaceView
import android.content.Context
import app.ui2.AttachmentUploadManager
import app.core.ImageLoader
import app.core.LocationTracker
import app.core.ScopedRequest
import app.photos.SearchStateHolder
import app.model2.BriefCard
import app.model2.Count
import app.model2.EchoSession
import app.model2.FamilyMember
import app.model2.GeneratedUI
import app.model2.InviteCode
import app.model2.Metric
import app.model2.NewPosts
import app.model2.NoActivity
import app.model2.PendingVoiceState
import app.model2.PlaybackParams
import app.model2.ProfileLinkKind
import app.model2.SessionController
import app.model2.ShareSpace
import app.model2.Sticker
import app.model2.StickerShelf
import app.rewind.SessionHandle
import app.chat.compose.DisposeTask
import kotlin.math.ceil
import kotlin.math.min

/**
 * Single-argument lambdas merged into one class; [caseIndex] selects the body that runs.
 */
class UiLambdaDispatch(
    @JvmField val captured: Any?,
    @JvmField val caseIndex: Int,
) : dk.c_2<Any?, Any?> {
    /**
     * What is returned depends on the case: text cases return Unit, cases 5, 6, 9, 17, 19, 20 and
     * 23 return a DisposeTask, and cases 1, 10, 21, 22, 24, 25, 27, 28 and the fallback return a
     * computed value. Any caseIndex above 28 or below 0 reaches the else branch.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            val pendingVoice = captured as PendingVoiceState
            val semantics = p1 as l3.b0_2
            // The text depends only on pendingVoice.transcribing.
            l3.z.d(
                semantics,
                if (pendingVoice.transcribing) "Transcribing your message" else "Voice message saved",
            )
            Unit
        }

        1 -> {
            val density = captured as a4.c_2
            val coordinates = p1 as b3.u_2
            val rangePx = density.c0(100)
            // The low 32 bits of coordinates.l() are read as an integer height, and the high 32
            // bits as the width. The centre is half the height. For example, a height of 300 and a
            // rangePx of 200 give centre 150, a top of -50 clamped to 0, and a bottom of 350
            // clamped to 300.
            val centerY = (coordinates.l() and 0xffffffffL).toInt() / 2.0f
            val top = centerY - rangePx
            val bottom = centerY + rangePx
            val height = (coordinates.l() and 0xffffffffL).toInt().toFloat()
            // The result is built from left 0, the clamped top, the full width and the clamped
            // bottom, so the band stays inside the measured height.
            j2.b_2(
                0.0f,
                if (top < 0.0f) 0.0f else top,
                (coordinates.l() shr 32).toInt().toFloat(),
                if (bottom > height) height else bottom,
            )
        }

        2 -> {
            val manager = captured as PendingTaskTracker
            // Writes back the current counter value minus one, with no lower bound applied.
            manager.pendingCounter.h(manager.pendingCounter.f() - 1)
            Unit
        }

        3 -> {
            val speaker = captured as PlaybackParams
            val semantics = p1 as l3.b0_2
            // The viewer's own entry gets the fixed word "You", and everyone else gets
            // displayName().
            l3.z.d(semantics, if (speaker.self) "You" else speaker.displayName())
            Unit
        }

        4 -> {
            val controller = captured as NavHostController
            val capture = p1 as a4.l_2
            // Only the low 32 bits of capture.a are kept, as an Int, and the high half is dropped.
            controller.progress.h(capture.a.and(4294967295L).toInt())
            Unit
        }

        5 -> {
            val options = captured as ScopedRequest
            // The options go to ImageLoader.loadState before the DisposeTask with tag 5 is built
            // over the same object.
            ImageLoader.loadState.k(options)
            DisposeTask(options, 5)
        }

        6 -> {
            val tracker = captured as LocationTracker
            // DisposeTask tags do not follow caseIndex: cases 6, 9, 17, 19, 20 and 23 pass tags 6,
            // 8, 11, 12, 13 and 14.
            DisposeTask(tracker, 6)
        }

        7 -> {
            val code = captured as InviteCode
            val semantics = p1 as l3.b0_2
            val digits = code.value
            // An empty code uses qj.r_2.a, and a single digit goes through fk.b_2.Z. Longer codes
            // become a list of their characters, so "482" gives '4', '8', '2', and that list is
            // passed with a single-space separator to qj.m_2.i1.
            val announcement: List<*> = if (digits.isEmpty()) qj.r_2.a else {
                if (digits.length == 1) {
                    fk.b_2.Z(digits[0])
                } else {
                    digits.map { digit -> digit }
                }
            }
            l3.z.d(semantics, qj.m_2.i1(announcement, " ", null, null, null, 62))
            Unit
        }

        8 -> {
            val member = captured as FamilyMember
            val semantics = p1 as l3.b0_2
            // Inactive members get the "Cancel invite to " prefix and all others get "Remove ", in
            // both cases followed by the display name.
            l3.z.d(
                semantics,
                (if (member.isInactive()) "Cancel invite to " else "Remove ") + member.getDisplayName(),
            )
            Unit
        }

        9 -> {
            val manager = captured as AttachmentUploadManager
            DisposeTask(manager, 8)
        }

        10 -> {
            val appUi = captured as GeneratedUI
            val context = p1 as Context
            // A new GeneratedSurfaceView is built from the Context argument on every call.
            GeneratedSurfaceView(context, appUi)
        }

        11 -> {
            val card = captured as BriefCard
            val semantics = p1 as l3.b0_2
            l3.z.d(semantics, card.title)
            // The title goes to l3.z.d, and the completion phrase goes separately to l3.z.l.
            l3.z.l(semantics, if (card.completed) "Completed" else "Not completed")
            Unit
        }

        12 -> {
            val playback = captured as PlaybackState?
            val semantics = p1 as l3.b0_2
            // Only whether playback is null matters; its contents are not read.
            l3.z.d(semantics, if (playback != null) "Stop reading" else "Read aloud")
            Unit
        }

        13 -> {
            val capture = captured as Array<b3.u_2?>
            // The captured array needs at least one slot. Each call overwrites slot 0 with the
            // latest coordinates.
            capture[0] = p1 as b3.u_2
            Unit
        }

        14 -> {
            val store = captured as SearchStateHolder
            // Every call replaces the pending text with the argument.
            store.pendingText.value = p1 as String
            Unit
        }

        15 -> {
            val space = captured as ShareSpace
            val semantics = p1 as l3.b0_2
            // The name and detail are joined by a comma and a space, and space.active is passed to
            // l3.z.j.
            l3.z.d(semantics, "${space.name}, ${space.detail}")
            l3.z.j(semantics, space.active)
            Unit
        }

        16 -> {
            val metric = captured as Metric
            val semantics = p1 as l3.b0_2
            // The singular form is used only when the count is exactly 1, so 0 gives "0 unread
            // messages in other spaces" and 3 gives "3 unread messages in other spaces". Any other
            // Metric kind throws an.c_2.
            val announcement = when (metric) {
                is Count -> if (metric.count == 1) "1 unread message in other spaces" else "${metric.count} unread messages in other spaces"
                NewPosts -> "New posts in other spaces"
                NoActivity -> "Other spaces"
                else -> throw an.c_2()
            }
            l3.z.d(semantics, announcement)
            Unit
        }

        17 -> {
            val controller = captured as SessionController
            DisposeTask(controller, 11)
        }

        18 -> {
            val kind = captured as ProfileLinkKind
            val semantics = p1 as l3.b0_2
            l3.z.d(semantics, kind.label)
            Unit
        }

        19 -> {
            val owner = captured as ScopedLifecycleOwner
            // owner.parentOwner.a is called with the observer when this body runs, before the task
            // is returned, not later when the task is used.
            owner.parentOwner.a(owner.observer)
            DisposeTask(owner, 12)
        }

        20 -> {
            val player = captured as PlayerController
            DisposeTask(player, 13)
        }

        21 -> {
            val audience = captured as EchoSession
            val entry = p1 as MessageChunk
            // The prefix, which is the speaker name followed by a colon and a newline, is added
            // only when entry.showsSpeaker is true. Otherwise the result is the chunk text alone.
            val speaker = if (entry.showsSpeaker) "${ChatFormatter.speakerName(entry.speakerId, audience)}:\n" else ""
            "$speaker${entry.text}"
        }

        22 -> {
            val shelf = captured as StickerShelf
            // The result is the shelf id and the sticker id joined by '|'. An index outside
            // shelf.stickers throws, and an element that is not a Sticker fails the cast.
            val index = p1 as Int
            "${shelf.id}|${(shelf.stickers[index] as Sticker).id}"
        }

        23 -> {
            val transcriptor = captured as SessionHandle
            DisposeTask(transcriptor, 14)
        }

        24 -> {
            val style = captured as j0.v_2
            val context = p1 as h2.c_2
            val widthFactor = style.G
            val drawResult: d5.a_2
            // Drawing goes ahead only when the scaled width is non-negative and minDimension is
            // positive. Otherwise the result comes from j0.t(0).
            if (context.b() * widthFactor >= 0.0f && j2.d_2.b(context.a.c()) > 0.0f) {
                // The stroke width is 1 when a4.f_2.b matches style.G against 0. Otherwise it is
                // context.b() times style.G rounded up, then capped at half of minDimension
                // rounded up. For example, 2.75 × 2 rounds up to 6, and with minDimension 9 the
                // cap ceil(4.5) = 5 makes strokePx 5.
                val strokeWidthPx = if (a4.f_2.b(style.G, 0.0f)) 1.0f else ceil(context.b() * style.G)
                val minDimension = j2.d_2.b(context.a.c())
                val strokePx = min(strokeWidthPx, ceil(minDimension / 2.0f))
                val halfStroke = strokePx / 2.0f
                // The bits of halfStroke go into both 32-bit halves, which gives equal x and y
                // offsets.
                val halfStrokeOffset =
                    (halfStroke.toRawBits().toLong() shl 32) or (halfStroke.toRawBits().toLong() and 0xffffffffL)
                val insetWidth = Float.fromBits((context.a.c() shr 32).toInt()) - strokePx
                val insetHeight = Float.fromBits((context.a.c() and 0xffffffffL).toInt()) - strokePx
                // Width bits go in the high half and height bits in the low half, each being the
                // full size minus one whole stroke.
                val insetSize =
                    (insetHeight.toRawBits().toLong() and 0xffffffffL) or (insetWidth.toRawBits().toLong() shl 32)
                val doubleStroke = strokePx * 2.0f
                // fillArea is set when two strokes exceed minDimension. With strokePx 5 and
                // minDimension 9, 10 > 9, so the area is filled instead of stroked.
                val fillArea = doubleStroke > j2.d_2.b(context.a.c())
                // The outline comes from style.I for the current size and layout direction, and
                // its kind picks one of three drawing branches.
                val outline = style.I.a(context.a.c(), context.a.layoutDirection, context)
                if (outline is k2.f0_2) {
                    val brush = style.H
                    val path = outline.f
                    if (fillArea) {
                        drawResult = context.a(j0.b_2(2, outline, brush))
                    } else {
                        val config: Int
                        val colorFilter: k2.l_2?
                        if (brush != null) {
                            val tint = k2.t.c(1.0f, brush.a)
                            colorFilter = k2.l_2(tint, 5)
                            config = 1
                        } else {
                            config = 0
                            colorFilter = null
                        }
                        val bounds = path.d()
                        val top = bounds.b
                        val left = bounds.a
                        if (style.F == null) {
                            style.F = j0.r_2()
                        }
                        val cache = style.F!!
                        var borderPath = cache.d
                        // The border path is created once, kept in style.F, and reused; h() is
                        // called on it before each refill.
                        if (borderPath == null) {
                            borderPath = k2.k_2.a()
                            cache.d = borderPath
                        }
                        borderPath.h()
                        k2.h_2.b(borderPath, bounds)
                        borderPath.g(borderPath, path, 0)
                        val bitmapRef = kotlin.jvm.internal.x_2(0)
                        val bitmapWidth = ceil(bounds.c - left).toInt()
                        // bitmapSize holds whole pixel counts, not float bits: the rounded-up
                        // bounds width sits in the high half and the height in the low half.
                        val bitmapSize =
                            (ceil(bounds.d - top).toInt().toLong() and 0xffffffffL) or (bitmapWidth.toLong() shl 32)
                        val drawCache = style.F!!
                        val cachedBitmap = drawCache.a
                        val cachedCanvas = drawCache.b
                        val currentConfig = if (cachedBitmap != null) k2.b0_2(cachedBitmap.a()) else null
                        // A cached bitmap is reusable when its config is the default one or the requested one.
                        val configMatches = if (currentConfig == null || currentConfig.a != 0) {
                            val recheckedConfig = if (cachedBitmap != null) k2.b0_2(cachedBitmap.a()) else null
                            recheckedConfig != null && config == recheckedConfig.a
                        } else {
                            true
                        }
                        val imageBitmap: k2.f_2
                        val canvas: k2.b_2
                        // The cached bitmap and canvas are reused only when both exist, the
                        // current size fits within the cached bitmap's width and height, and
                        // configMatches holds. Otherwise a new bitmap of bitmapSize is made and
                        // stored in the cache with its canvas.
                        if (cachedBitmap != null && cachedCanvas != null &&
                            !(Float.fromBits((context.a.c() shr 32).toInt()) > cachedBitmap.a.width) &&
                            !(Float.fromBits((context.a.c() and 0xffffffffL).toInt()) > cachedBitmap.a.height) &&
                            configMatches
                        ) {
                            imageBitmap = cachedBitmap
                            canvas = cachedCanvas
                        } else {
                            imageBitmap = k2.z.f((bitmapSize shr 32).toInt(), (bitmapSize and 0xffffffffL).toInt(), config)
                            drawCache.a = imageBitmap
                            canvas = k2.z.a(imageBitmap)
                            drawCache.b = canvas
                        }
                        var drawScope = drawCache.c
                        if (drawScope == null) {
                            drawScope = m2.b_2()
                            drawCache.c = drawScope
                        }
                        val drawContext = drawScope.b
                        val drawParams = drawScope.a
                        val drawSize = nf.b2_2.T(bitmapSize)
                        val layoutDirection = context.a.layoutDirection
                        val previousDensity = drawParams.a
                        val previousLayoutDirection = drawParams.b
                        val previousCanvas = drawParams.c
                        val previousSize = drawParams.d
                        // The shared draw parameters are pointed at this context, canvas and size
                        // for the offscreen pass. They are set back after canvas.p(), so later
                        // users of drawCache.c see their earlier values.
                        drawParams.a = context
                        drawParams.b = layoutDirection
                        drawParams.c = canvas
                        drawParams.d = drawSize
                        canvas.g()
                        m2.d_2.S(drawScope, k2.t.b, 0L, drawSize, 0.0f, 58)
                        val translateLeft = -left
                        val translateTop = -top
                        (drawContext.b as gc.b_2).A(translateLeft, translateTop)
                        try {
                            m2.d_2.o0(drawScope, outline.f, brush, 0.0f, m2.h_2(doubleStroke, 0.0f, 0, 0, null, 30), 52)
                            // Each scale factor grows its dimension by one pixel. For example, a
                            // width of 40 gives 41/40 = 1.025.
                            val scaleX = (Float.fromBits((drawScope.c() shr 32).toInt()) + 1.0f) /
                                Float.fromBits((drawScope.c() shr 32).toInt())
                            val scaleY = (Float.fromBits((drawScope.c() and 0xffffffffL).toInt()) + 1.0f) /
                                Float.fromBits((drawScope.c() and 0xffffffffL).toInt())
                            val pivot = drawScope.p0()
                            val savedSize = drawContext.t()
                            // Saving before the scale, then restoring and resetting the size in
                            // finally, keeps the scale out of any later drawing on this context.
                            drawContext.l().g()
                            try {
                                (drawContext.b as gc.b_2).y(scaleX, scaleY, pivot)
                                m2.d_2.o0(drawScope, borderPath, brush, 0.0f, null, 28)
                            } finally {
                                drawContext.l().p()
                                drawContext.I(savedSize)
                            }
                        } finally {
                            (drawContext.b as gc.b_2).A(-translateLeft, -translateTop)
                        }
                        canvas.p()
                        drawParams.a = previousDensity
                        drawParams.b = previousLayoutDirection
                        drawParams.c = previousCanvas
                        drawParams.d = previousSize
                        // The finished bitmap is stored in bitmapRef, which CacheDrawLambda
                        // receives along with the bounds, the size and the filter.
                        imageBitmap.a.prepareToDraw()
                        bitmapRef.a = imageBitmap
                        drawResult = context.a(CacheDrawLambda(bounds, bitmapRef, bitmapSize, colorFilter, 2))
                    }
                } else if (outline is k2.h0_2) {
                    val brush = style.H
                    val roundRect = outline.f
                    // When ei.d_2.v accepts the roundRect, drawing uses j0.u_2 with the e corner
                    // radius and the precomputed offsets and sizes. Other rounded rectangles are
                    // drawn as a path.
                    if (ei.d_2.v(roundRect)) {
                        val cornerRadius = roundRect.e
                        val stroke = m2.h_2(strokePx, 0.0f, 0, 0, null, 30)
                        drawResult = context.a(
                            j0.u_2(fillArea, brush, cornerRadius, halfStroke, strokePx, halfStrokeOffset, insetSize, stroke),
                        )
                    } else {
                        if (style.F == null) {
                            style.F = j0.r_2()
                        }
                        val cache = style.F!!
                        var borderPath = cache.d
                        if (borderPath == null) {
                            borderPath = k2.k_2.a()
                            cache.d = borderPath
                        }
                        borderPath.h()
                        k2.h_2.c(borderPath, roundRect)
                        // Unless fillArea is set, an inner rounded rectangle inset by strokePx is
                        // added to borderPath with g. Each of its corner radii is passed through
                        // j0.p_2.v with strokePx.
                        if (!fillArea) {
                            val innerPath = k2.k_2.a()
                            val innerRight = roundRect.b() - strokePx
                            val innerBottom = roundRect.a() - strokePx
                            val topLeftRadius = j0.p_2.v(strokePx, roundRect.e)
                            val topRightRadius = j0.p_2.v(strokePx, roundRect.f)
                            val bottomLeftRadius = j0.p_2.v(strokePx, roundRect.h)
                            val bottomRightRadius = j0.p_2.v(strokePx, roundRect.g)
                            k2.h_2.c(
                                innerPath,
                                j2.c_2(
                                    strokePx, strokePx, innerRight, innerBottom,
                                    topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius,
                                ),
                            )
                            borderPath.g(borderPath, innerPath, 0)
                        }
                        drawResult = context.a(j0.b_2(1, borderPath, brush))
                    }
                } else {
                    // Only the three outline kinds are handled; anything else throws an.c_2.
                    if (outline !is k2.g0_2) {
                        throw an.c_2()
                    }
                    val brush = style.H
                    // A filled rectangle starts at the origin with the full size, and a stroked
                    // one starts at the half-stroke offset with insetSize. For example, a 40 by 20
                    // area with strokePx 4 gives offset (2, 2) and size 36 by 16.
                    val rectTopLeft = if (fillArea) 0L else halfStrokeOffset
                    val rectSize = if (fillArea) context.a.c() else insetSize
                    val rectStyle: m2.e_2 = if (fillArea) m2.g_2.a else m2.h_2(strokePx, 0.0f, 0, 0, null, 30)
                    drawResult = context.a(j0.s_2(brush, rectTopLeft, rectSize, rectStyle))
                }
            } else {
                drawResult = context.a(j0.t(0))
            }
            drawResult
        }

        25 -> {
            val animator = captured as j0.w1_2
            val deltaPx = p1 as Float
            val valueState = animator.a
            // The target is the stored value plus the drag delta plus the fraction left in
            // animator.f from the previous call. It is then clamped between 0 and the bound read
            // from animator.e.
            val targetPx = valueState.f() + deltaPx + animator.f
            val clampedTargetPx = ua.t.p(targetPx, 0.0f, animator.e.f().toFloat())
            val withinBounds = targetPx == clampedTargetPx
            val consumedPx = clampedTargetPx - valueState.f()
            // Only the rounded whole part is added to the value, and the rest is kept in
            // animator.f. For example, value 10, leftover 0.4 and delta 2.3 give a target of 12.7,
            // consumed 2.7, new value 13 and leftover -0.3.
            val roundedPx = Math.round(consumedPx)
            valueState.h(valueState.f() + roundedPx)
            animator.f = consumedPx - roundedPx
            // When no clamping happened, the full delta is returned; when clamping happened, only
            // the consumed amount is returned.
            if (!withinBounds) {
                consumedPx
            } else {
                deltaPx
            }
        }

        26 -> {
            val item = captured as j1.j_2
            val self = p1 as x2.s_2
            // self.a() runs only when item.g accepts self.c.
            if (item.g(self.c)) {
                self.a()
            }
            Unit
        }

        27 -> {
            val drawInset = captured as l1.r1_2
            // The result is whatever drawInset.invoke returns.
            drawInset.invoke()
        }

        28 -> {
            val dateRange = captured as l0.s2_2
            val enforced = p1 as j2.a_2
            // dateRange.c is given dateRange.k, enforced.a and dateRange.j, and its result is
            // wrapped in a new j2.a_2.
            val minFilter = dateRange.c(dateRange.k, enforced.a, dateRange.j)
            j2.a_2(minFilter)
        }

        else -> {
            // Every caseIndex without its own branch, negatives included, lands here and returns
            // compare.G's result cast to Boolean.
            val compare = captured as l0.n3_2
            val compactHeight = p1 as j2.a_2
            compare.G.invoke(compactHeight) as Boolean
        }
    }
}
