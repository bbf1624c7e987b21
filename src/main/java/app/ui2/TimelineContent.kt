/*
 * Shows a trail as a route sheet through three composable variants selected by kind. Kind 2, from
 * the four-argument constructor, passes title, trail and onDismiss to TrailSheet; kind 1 draws a
 * surface tagged "reply.trail.sheet" whose content is a kind 0 instance with the same values. Kind
 * 0 draws the content itself: a "Route" header wired to onDismiss, a map of the trail's points,
 * and a list with the title and one row per stop. Stops are rebuilt from trail.points on every
 * kind 0 recomposition, while the map's camera state is kept across recompositions.
 */
package app.ui2

import format.formatTimeRange
import app.model2.Stop
import model.Trail
import java.time.ZoneId
import java.util.Locale

class TimelineContent : (Any?, Any?) -> Any? {
    val kind: Int
    val onDismiss: () -> Unit
    val trail: Trail
    val title: String

    /**
     * Any kind other than 0 or 1 takes the TrailSheet branch.
     */
    constructor(onDismiss: () -> Unit, trail: Trail, title: String, kind: Int) {
        this.kind = kind
        this.onDismiss = onDismiss
        this.trail = trail
        this.title = title
    }

    /**
     * o1 must be the p1.p_2 composer and o2 an Int of flags; kind 2 does not read o2.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (kind) {
            0 -> {
                val trail = this.trail
                val points = trail.points
                val composer = o1 as p1.p_2
                val changed = o2 as Int
                val start = d2.c_2.B
                // When T returns false the whole body is skipped and W is called.
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val sheetModifier = p0.f_2.I(p0.g2_2.c)
                    val columnPolicy = p0.w_2.a(p0.k_2.c, start, composer, 0)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnModifier = d2.a_2.c(sheetModifier, composer)
                    val columnFactory = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(columnFactory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, columnPolicy, composer)
                    p1.q_2.M(d3.g_2.e, columnLocals, composer)
                    p1.q_2.A(composer, columnHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, columnModifier, composer)
                    SheetHeader("Route", onDismiss, composer, 54)
                    // MapCameraState is created only on the pass where Q returns the p1.l_2.a
                    // object, and the stored one is reused afterwards, so camera state survives
                    // recomposition.
                    var remembered = composer.Q()
                    val empty = p1.l_2.a
                    if (remembered === empty) {
                        remembered = MapCameraState()
                        composer.n0(remembered)
                    }
                    val mapState = remembered as MapCameraState
                    // routePoints is rebuilt on each pass as latitude/longitude pairs in trail
                    // order, and the same list feeds the effect, the map and the map content.
                    val routePoints = ArrayList<Any>(points.size)
                    for (point in points) {
                        routePoints.add(Pair(point.latitude, point.longitude))
                    }
                    // The effect built from routePoints and mapState is replaced only when h
                    // reports routePoints as changed.
                    val pointsChanged = composer.h(routePoints)
                    var effect = composer.Q()
                    if (pointsChanged || effect === empty) {
                        effect = androidx.lifecycle.r_2(routePoints, mapState, null, 12)
                        composer.n0(effect)
                    }
                    p1.q_2.g(effect as Function2<Any?, Any?, Any?>, mapState, composer)
                    if (!(1.0f > 0.0)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    TrailMap(
                        mapState, p0.g2_2.e(p0.h1_2(1.0f, true), 1.0f), false, routePoints, null, false,
                        x1.i_2.c(1523774763, TrailMapContent(routePoints, mapState, trail, 6), composer), composer, 1572870, 52
                    )
                    val modifier = d2.o_2.a
                    val listModifier = p0.f_2.D(
                        j0.p_2.t(
                            p0.g2_2.i(p0.g2_2.e(modifier, 1.0f), 0.0f, 280f, 1), j0.p_2.s(composer),
                            false, true
                        ), 20f
                    )
                    val listPolicy = p0.w_2.a(p0.k_2.g(8f), start, composer, 6)
                    val listHash = composer.T.hashCode()
                    val listLocals = composer.l()
                    val listNodeModifier = d2.a_2.c(listModifier, composer)
                    val listFactory = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(listFactory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, listPolicy, composer)
                    p1.q_2.M(d3.g_2.e, listLocals, composer)
                    p1.q_2.A(composer, listHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, listNodeModifier, composer)
                    val titleStyle = (composer.j(l1.r6_2.a) as l1.q6_2).g
                    val titleColor = primaryTextColor(composer)
                    l1.f6_2.b(title, null, titleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066)
                    composer.c0(173299273)
                    // Consecutive points at the same place, or without a place, are merged into one stop.
                    val stops = ArrayList<Stop>()
                    for (point in points) {
                        val time = point.parseAt()
                        val place = point.place
                        // Points whose parseAt returns null are dropped without ending the current
                        // stop.
                        if (time == null) {
                            continue
                        }
                        val last = stops.lastOrNull()
                        if (last != null) {
                            val lastPlace = last.place
                            // A point with no place, or with the last stop's place, moves that
                            // stop's end to its own time and keeps the first start. Example: A at
                            // 10:00, no place at 10:05, A at 10:10, B at 10:20 and B at 10:30 give
                            // A 10:00–10:10 and B 10:20–10:30.
                            if (place == null || place == lastPlace) {
                                val lastIndex = stops.lastIndex
                                val lastStart = last.start
                                stops[lastIndex] = Stop(lastPlace, lastStart, time)
                                continue
                            }
                        }
                        // A new stop starts with equal start and end. A point with no place and no
                        // stop before it starts a stop named "Unknown place".
                        stops.add(Stop(place ?: "Unknown place", time, time))
                    }
                    val count = stops.size
                    var index = 0
                    // stops is not changed inside the loop, so count stays valid; each stop gets
                    // its own row node, opened like the column and list above and closed by
                    // p(true).
                    while (index < count) {
                        val stop = stops[index]
                        index++
                        val rowPolicy = p0.z1_2.a(p0.k_2.g(12f), d2.c_2.w, composer, 6)
                        val rowHash = composer.T.hashCode()
                        val rowLocals = composer.l()
                        val rowModifier = d2.a_2.c(modifier, composer)
                        val rowFactory = d3.g_2.b
                        composer.g0()
                        if (composer.S) {
                            composer.k(rowFactory)
                        } else {
                            composer.q0()
                        }
                        p1.q_2.M(d3.g_2.f, rowPolicy, composer)
                        p1.q_2.M(d3.g_2.e, rowLocals, composer)
                        p1.q_2.A(composer, rowHash, d3.g_2.g)
                        p1.q_2.I(composer, d3.g_2.h)
                        p1.q_2.M(d3.g_2.d, rowModifier, composer)
                        val stopStart = stop.start
                        val stopEnd = stop.end
                        // Zone and locale are read per row at composition time, so the printed
                        // range follows the device settings in effect when the list is drawn.
                        val zone = ZoneId.systemDefault()
                        val locale = Locale.getDefault()
                        val timeRange = formatTimeRange(stopStart, stopEnd, zone, locale)
                        val typography = l1.r6_2.a
                        val timeStyle = (composer.j(typography) as l1.q6_2).n
                        val timeColor = secondaryTextColor(composer)
                        l1.f6_2.b(
                            timeRange, p0.g2_2.s(modifier, 120f, 0.0f, 2), timeColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            timeStyle, composer, 48, 0, 131064
                        )
                        val stopPlace = stop.place
                        val placeStyle = (composer.j(typography) as l1.q6_2).l
                        l1.f6_2.b(
                            stopPlace, null, primaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, placeStyle, composer, 0, 0,
                            131066
                        )
                        composer.p(true)
                    }
                    hg.d_2.B(composer, false, true, true)
                } else {
                    composer.W()
                }
                return Unit
            }

            1 -> {
                val composer = o1 as p1.p_2
                val changed = o2 as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // Kind 1 uses a new kind 0 instance with the same onDismiss, trail and title
                    // as the surface content.
                    l1.o5_2.a(
                        e3.j0_2.t(p0.g2_2.c, "reply.trail.sheet"), null, sheetBackgroundColor(composer), 0L, 0.0f, 0.0f, null,
                        x1.i_2.c(1380072837, TimelineContent(onDismiss, trail, title, 0), composer), composer, 12582918, 122
                    )
                } else {
                    composer.W()
                }
                return Unit
            }

            else -> {
                val composer = o1 as p1.p_2
                // Kind 2 ignores o2 and passes TrailSheet the flags from p1.q_2.P(385).
                val flags = p1.q_2.P(385)
                TrailSheet(title, trail, onDismiss, composer, flags)
                return Unit
            }
        }
    }

    /**
     * marker is not stored; this constructor only fixes kind 2.
     */
    constructor(title: String, trail: Trail, onDismiss: () -> Unit, marker: Int) {
        kind = 2
        this.title = title
        this.trail = trail
        this.onDismiss = onDismiss
    }
}
