/*
 * Renders one row of a lazy list by index, and kind chooses the item type: 0 draws a TaskSummary
 * as a ListItem, 1 builds a scheduled-task row node by node, and any other value draws a
 * VaultLogin as a ListItem with an optional subtitle. Every branch first folds the changed flags
 * into dirty, then either draws the item or calls composer.W(). Each branch caches its click
 * handler as an ActionTask built from onAction and the item, tagged 2, 7 or 8.
 */
package app.ui2

import app.model2.ScheduledTask
import app.model2.StringUtils
import app.model2.TaskSummary
import app.model2.VaultLogin
import java.util.Locale

class ItemContent(val items: List<*>, val onAction: dk.c_2, val kind: Int) : dk.g_2 {
	override fun g(itemScopeArg: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
		when (kind) {
			0 -> {
				val itemScope = itemScopeArg as r0.b_2
				val index = (indexArg as Number).toInt()
				val composer = composerArg as p1.p_2
				val changed = (changedArg as Number).toInt()
				// When changed & 6 is 0, dirty gains 4 or 2 from composer.f(itemScope); when
				// changed & 0x30 is 0, it gains 32 or 16 from composer.d(index). With changed 0
				// and both calls false, dirty is 18.
				var dirty = if ((changed and 6) == 0) (if (composer.f(itemScope)) 4 else 2) or changed else changed
				if ((changed and 0x30) == 0) {
					dirty = dirty or (if (composer.d(index)) 32 else 16)
				}
				// 0x93 keeps bits 0x80, 0x10, 0x02 and 0x01, so the second argument is false only
				// when they come out as 146 (0x92); with changed 0, 18 & 0x93 = 18 keeps it true.
				if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
					val summary = items[index] as TaskSummary
					composer.c0(-1464276855)
					val title = summary.title
					val icon = ChatIconDefaults.taskIcon()
					val onAction = this.onAction
					val actionChanged = composer.f(onAction) or composer.h(summary)
					var onClick = composer.Q()
					// A new ActionTask is built only when onAction or the summary was flagged or
					// the slot holds p1.l_2.a, and n0 stores it so later passes reuse the same
					// instance.
					if (actionChanged || onClick === p1.l_2.a) {
						onClick = ActionTask(2, onAction, summary)
						composer.n0(onClick)
					}
					ListItem(title, null, icon, null, null, onClick as dk.a_2, composer, 0, 26)
					composer.p(false)
				} else {
					composer.W()
				}
			}
			1 -> {
				val itemScope = itemScopeArg as r0.b_2
				val index = (indexArg as Number).toInt()
				val composer = composerArg as p1.p_2
				val changed = (changedArg as Number).toInt()
				var dirty = if ((changed and 6) == 0) (if (composer.f(itemScope)) 4 else 2) or changed else changed
				if ((changed and 0x30) == 0) {
					dirty = dirty or (if (composer.d(index)) 32 else 16)
				}
				if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
					val task = items[index] as ScheduledTask
					composer.c0(469317961)
					val isActive: Boolean = task.enabled
					val schedule = task.schedule
					// A disabled task reads "Paused", an enabled one with no next run reads
					// "Completed", and otherwise the next run is formatted in the schedule's own
					// time zone.
					val status: String = if (!isActive) {
						"Paused"
					} else {
						val nextRunAt = task.nextRunAt
						if (nextRunAt == null) "Completed" else "Next: " + ChatFormatter.formatInZone(nextRunAt, schedule.timeZone)
					}
					// Four icons, chosen by whether the task is a notify action and whether it is
					// enabled.
					val icon: q2.f_2 = if (task.isNotifyAction()) {
						if (isActive) ChatIconDefaults.reminderActiveIcon.value as q2.f_2 else ChatIconDefaults.reminderPausedIcon.value as q2.f_2
					} else {
						if (isActive) ChatIconDefaults.triggerActiveIcon.value as q2.f_2 else ChatIconDefaults.triggerPausedIcon.value as q2.f_2
					}
					val rawFrequency: String = schedule.frequency
					// Upper-cases only the first character with Locale.ROOT, so "daily" becomes
					// "Daily"; an empty frequency skips the substring calls, which would throw on
					// it.
					val frequency: String = if (!rawFrequency.isNotEmpty()) rawFrequency else rawFrequency.substring(0, 1).uppercase(Locale.ROOT) + rawFrequency.substring(1)

					val spacing = 12f
					val rowLayout = SpacingLayout(spacing)
					val modifierCompanion = d2.o_2.a
					val rowModifier = h2.g_2.b(p0.g2_2.i(b3.x_2.k(modifierCompanion, rowLayout), 56f, 0.0f, 2), x0.e_2.b(spacing))
					val onAction = this.onAction
					val actionChanged = composer.f(onAction) or composer.h(task)
					var onClick = composer.Q()
					if (actionChanged || onClick === p1.l_2.a) {
						onClick = ActionTask(7, onAction, task)
						composer.n0(onClick)
					}
					val paddedModifier = p0.f_2.D(j0.p_2.l(rowModifier, false, null, null, onClick as dk.a_2, 15), spacing)
					val taggedModifier = hg.d_2.f("schedule.", task.id, paddedModifier)

					// Row node
					val rowPolicy = p0.z1_2.a(p0.k_2.g(spacing), d2.c_2.x, composer, 54)
					val rowKeyHash = java.lang.Long.hashCode(composer.T)
					val rowLocals = composer.l()
					val rowNodeModifier = d2.a_2.c(taggedModifier, composer)
					val nodeFactory = d3.g_2.b
					// The row, icon box and text column each repeat this sequence: g0(), then
					// k(nodeFactory) when composer.S is set or q0() otherwise, then the measure
					// policy, locals, key hash, init and modifier setters in that order.
					composer.g0()
					if (composer.S) {
						composer.k(nodeFactory)
					} else {
						composer.q0()
					}
					val setMeasurePolicy = d3.g_2.f
					p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
					val setLocals = d3.g_2.e
					p1.q_2.M(setLocals, rowLocals, composer)
					val setKeyHash = d3.g_2.g
					p1.q_2.A(composer, rowKeyHash, setKeyHash)
					val initNode = d3.g_2.h
					p1.q_2.I(composer, initNode)
					val setModifier = d3.g_2.d
					p1.q_2.M(setModifier, rowNodeModifier, composer)

					// Leading icon box
					val iconBoxModifier = p0.g2_2.q(modifierCompanion, 24f)
					val boxPolicy = p0.q_2.d(d2.c_2.g, false)
					val boxKeyHash = java.lang.Long.hashCode(composer.T)
					val boxLocals = composer.l()
					val boxNodeModifier = d2.a_2.c(iconBoxModifier, composer)
					composer.g0()
					if (composer.S) {
						composer.k(nodeFactory)
					} else {
						composer.q0()
					}
					p1.q_2.M(setMeasurePolicy, boxPolicy, composer)
					p1.q_2.M(setLocals, boxLocals, composer)
					hg.d_2.w(boxKeyHash, composer, setKeyHash, composer, initNode)
					p1.q_2.M(setModifier, boxNodeModifier, composer)
					l1.i1_2.b(icon, if (task.isNotifyAction()) "Reminder" else "Trigger", p0.g2_2.m(modifierCompanion, 19f), iconTint(composer), composer, 384, 0)
					// The three p(true) calls after the box, the column and the row run in reverse
					// order of their g0() calls, and the final p(false) pairs with the c0 call at
					// the top of the branch.
					composer.p(true)

					// Weighted text column
					if (!(1.0f > 0.0)) {
						q0.a_2.a("invalid weight; must be greater than zero")
					}
					val weight = p0.h1_2(1.0f, true)
					val columnPolicy = p0.w_2.a(p0.k_2.g(3f), d2.c_2.B, composer, 6)
					val columnKeyHash = java.lang.Long.hashCode(composer.T)
					val columnLocals = composer.l()
					val columnNodeModifier = d2.a_2.c(weight, composer)
					composer.g0()
					if (composer.S) {
						composer.k(nodeFactory)
					} else {
						composer.q0()
					}
					p1.q_2.M(setMeasurePolicy, columnPolicy, composer)
					p1.q_2.M(setLocals, columnLocals, composer)
					hg.d_2.w(columnKeyHash, composer, setKeyHash, composer, initNode)
					p1.q_2.M(setModifier, columnNodeModifier, composer)
					val title = task.title
					val typography = l1.r6_2.a
					val titleStyle = (composer.j(typography) as l1.q6_2).h
					l1.f6_2.b(title, null, titleColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066)

					val statusLine: String = StringUtils.concat(if (task.isNotifyAction()) "Reminder \u00b7 " else "", status)
					val statusStyle = (composer.j(typography) as l1.q6_2).n
					l1.f6_2.b(statusLine, null, secondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, statusStyle, composer, 0, 0, 131066)

					val scheduleLine: String = StringUtils.joinWith(frequency, " \u00b7 ", schedule.timeZone)
					var author = task.author
					val authorName: String?
					if (author != null) {
						// an author without a kind is not shown
						if (author.kind == null) {
							author = null
						}
						authorName = if (author != null) {
							// The current user reads "You" rather than a display name, which gives
							// "Created by You" in the meta line.
							if (author.isCurrentUser) "You" else author.displayName()
						} else {
							null
						}
					} else {
						authorName = null
					}
					// The author part is null when there is no author name.
					val metaLine: String = qj.m_2.i1(qj.l_2.n0(arrayOf(scheduleLine, if (authorName != null) "Created by " + authorName else null)), " \u00b7 ", null, null, null, 62)
					val metaStyle = (composer.j(typography) as l1.q6_2).n
					l1.f6_2.b(metaLine, null, secondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, metaStyle, composer, 0, 0, 131066)
					composer.p(true)

					// The 14-unit trailing icon follows the weighted column inside the row.
					l1.i1_2.b(ChatIconDefaults.trailingIcon(), null, p0.g2_2.m(modifierCompanion, 14f), iconTint(composer), composer, 432, 0)
					composer.p(true)
					composer.p(false)
				} else {
					composer.W()
				}
			}
			else -> {
				val itemScope = itemScopeArg as r0.b_2
				val index = (indexArg as Number).toInt()
				val composer = composerArg as p1.p_2
				val changed = (changedArg as Number).toInt()
				var dirty = if ((changed and 6) == 0) (if (composer.f(itemScope)) 4 else 2) or changed else changed
				if ((changed and 0x30) == 0) {
					dirty = dirty or (if (composer.d(index)) 32 else 16)
				}
				if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
					val login = items[index] as VaultLogin
					composer.c0(-202454054)
					val title = login.title
					val name = login.name
					// When qj.m_2.c1 yields null for the websites, an empty string takes its
					// place.
					val firstWebsite = qj.m_2.c1(login.websites) as String?
					val parts = qj.l_2.U(arrayOf(name, firstWebsite ?: "")) as Iterable<*>
					val nonBlankParts = ArrayList<Any?>()
					for (part in parts) {
						// Parts for which lk.m_2.D0 holds are dropped before joining with " · ";
						// if D0 also holds for the joined text, the subtitle is null.
						if (!lk.m_2.D0(part as String)) {
							nonBlankParts.add(part)
						}
					}
					val joined: String = qj.m_2.i1(nonBlankParts, " \u00b7 ", null, null, null, 62)
					val subtitle: String? = if (lk.m_2.D0(joined)) null else joined
					val icon = ChatIconDefaults.vaultIcon.value as q2.f_2
					val tagModifier = hg.d_2.e("vault.", login.id, d2.o_2.a)
					val onAction = this.onAction
					val actionChanged = composer.f(onAction) or composer.h(login)
					var onClick = composer.Q()
					if (actionChanged || onClick === p1.l_2.a) {
						onClick = ActionTask(8, onAction, login)
						composer.n0(onClick)
					}
					// Unlike the kind 0 call, this one passes the subtitle and the tag modifier,
					// with 16 as the last flag instead of 26.
					ListItem(title, subtitle, icon, tagModifier, null, onClick as dk.a_2, composer, 0, 16)
					composer.p(false)
				} else {
					composer.W()
				}
			}
		}
		return Unit
	}
}
