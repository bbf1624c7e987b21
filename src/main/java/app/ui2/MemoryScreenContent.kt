/*
 * Supplies the memory screen's composable slot bodies through one Function3 whose kind picks the
 * body. Every branch reads the shared AppState, casts its arguments to a scope, a Composer and the
 * changed bit flags, and then either emits UI or skips the group. All branches return Unit.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.model2.TextFormats
import androidx.compose.foundation.lazy.LazyItemScope

/**
 * state is read on each composition, so each body shows the AppState values current at that
 * moment.
 */
class MemoryScreenContent(
    val state: AppState,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Branches are checked as 2 to 8, then 0 and 1; any other kind, including negative ones, falls
     * to the last branch.
     */
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any {
        when (this.kind) {
            2 -> {
                receiver as ColumnScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                // (changed and 17) is compared with 16: changed 16 gives 16, so the first argument
                // is false and the composer may skip; changed 0 or 17 gives true and the body
                // runs.
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) composer.emit {
                    Icon(AppIcons.Person, null, Modifier.size(20.dp), tint = LocalAppColors.current.iconTint)
                    val name: String = this.state.profile.name
                    val hero: String = "What I know about " + if (name.isBlank()) "you" else name
                    Text(hero, style = MaterialTheme.typography.headlineMedium)
                    if (!name.isBlank()) {
                        Text("\u2022  Name: " + name, color = secondaryTextColor(), style = MaterialTheme.typography.bodyMedium)
                    }
                    // A total of 0 shows the empty-state hint instead of the explanation.
                    if (this.state.memorySummary.total == 0) {
                        Text("\u2022  Nothing yet. Chat with lumo and it will start to learn.", color = secondaryTextColor(), style = MaterialTheme.typography.bodyMedium)
                    } else {
                        Text("The details that help your agent understand you, gathered from your conversations and the Rewinds you choose to share.", color = secondaryTextColor(), style = MaterialTheme.typography.bodyMedium)
                    }
                    Text("View more", color = LocalAppColors.current.muted, style = MaterialTheme.typography.bodyLarge)
                } else {
                    // Without this, the skipped group would leave the composer's slot table out of
                    // step with the content emitted before.
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                receiver as ColumnScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) composer.emit {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(30.dp).clip(RoundedCornerShape(9.dp)).background(AgentUiKt.LocalColors.current.accentMuted), contentAlignment = Alignment.Center) {
                            Icon(MemoryComponents.healthIcon, null, Modifier.size(14.dp), tint = LocalAppColors.current.iconTint)
                        }
                        Spacer(Modifier.weight(1f))
                        // A missing "health" key counts as 0 through the elvis, both here and in
                        // the empty check below, so the hint appears exactly when the label shows
                        // 0.
                        Text(formatItemCount(this@MemoryScreenContent.state.memorySummary.categories.get("health") ?: 0),
                            color = secondaryTextColor(), style = MaterialTheme.typography.labelMedium)
                    }
                    Text("Health", style = MaterialTheme.typography.headlineMedium)
                    val count = this.state.memorySummary.categories.get("health")
                    if ((count ?: 0) == 0) {
                        Text("Allergies, diet, exercise and sleep you mention will be kept here.", color = secondaryTextColor(), style = MaterialTheme.typography.bodyMedium)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) composer.emit {
                    val category: String? = this.state.memoryCategory
                    // A null category gives the fixed "All Memories" title; otherwise the title
                    // comes from GadgetScreens.sectionTitle.
                    val title: String = category?.let { GadgetScreens.sectionTitle(it) } ?: "All Memories"

                    ChatTypography.DetailHeader(title, "Memory", null, Modifier.testTag("memories.category"))
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) composer.emit {
                    // The first flag is true whenever a timeline is loaded; the second is true
                    // while "echo" is in the busy set.
                    MemoryComponents.TimelineStatus(this.state.timeline != null, this.state.busy.contains("echo"))
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                receiver as RowScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) composer.emit {
                    // The label changes only while "echoSessionsMore" is in the busy set.
                    Text(if (this.state.busy.contains("echoSessionsMore")) "Loading Rewinds\u2026" else "Earlier Rewinds",
                        color = secondaryTextColor(), style = MaterialTheme.typography.labelLarge)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) composer.emit {
                    val modifier = Modifier.padding(bottom = 12.dp)
                    // Same entries as the last branch, but with 12.dp of bottom padding instead of
                    // 8.dp.
                    MemoryComponents.MemoryEntries(this.state, modifier)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) composer.emit {
                    val colors = AgentUiKt.LocalColors.current
                    // Modifier order matters: the first padding stays outside the red rounded
                    // background, leaving uncoloured space below, and the second insets the text
                    // inside it.
                    Text(TextFormats.reconnectingMessage(this.state.connectorsExpired),
                        Modifier.fillMaxWidth().padding(bottom = 10.dp).background(colors.destructive, RoundedCornerShape(12.dp))
                            .padding(horizontal = 14.dp, vertical = 10.dp).testTag("connections.reconnect.notice"),
                        color = colors.onDestructive, style = MaterialTheme.typography.titleSmall)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            0 -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) composer.emit {
                    Text("lumo updates these each night from your conversations and Rewind.", Modifier.fillMaxWidth(), color = secondaryTextColor(),
                        textAlign = TextAlign.Center, style = MaterialTheme.typography.labelMedium)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) composer.emit {
                    // Emits nothing at all unless errors holds a "userModel" entry.
                    this.state.errors.get("userModel")?.let { ChatTypography.SectionHeader(it) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) composer.emit {
                    val modifier = Modifier.padding(bottom = 8.dp)
                    MemoryComponents.MemoryEntries(this.state, modifier)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
