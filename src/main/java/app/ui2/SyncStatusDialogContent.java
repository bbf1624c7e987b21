/*
 * Acts as a composable lambda that renders status text inside a dialog. Kind 0 reads the first
 * entry of the list as a GadgetLiveTool and shows either "Idle" or a "Working:" line built from
 * its "task" argument, followed by its text as a second, secondary-coloured line. Any other kind
 * shows one of two fixed messages, picked by whether the list is empty.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import app.flow.ChatMaterialTheme;
import androidx.compose.material3.TextKt;
import app.flow.ChatThemeValues;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.model2.GadgetLiveTool;
import app.parse.IntParser;
import androidx.compose.ui.text.TextStyle;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import java.util.ArrayList;

public final class SyncStatusDialogContent implements Function2 {
    public final int kind;
    public final ArrayList devices;

    public SyncStatusDialogContent(int kind, ArrayList devices) {
        this.kind = kind;
        this.devices = devices;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        ArrayList devices = this.devices;
        switch (kind) {
            case 0:
                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                // The body runs only when shouldExecute approves the flags Compose passed in;
                // otherwise the group is skipped and the earlier output is kept.
                if (composer.shouldExecute((flags & 3) != 2, 1 & flags)) {
                    // firstOrNull returns null for an empty list, which leads to "Idle".
                    GadgetLiveTool agent = (GadgetLiveTool) CollectionsKt.firstOrNull(devices);
                    String s;
                    if (agent != null) {
                        JsonObject args = agent.args;
                        // The task is null when args is null, when it has no "task" key, or when
                        // that value is an object or an array rather than a primitive.
                        JsonElement taskElement = args != null ? (JsonElement) args.get("task") : null;
                        JsonPrimitive taskPrimitive = taskElement instanceof JsonPrimitive ? (JsonPrimitive) taskElement : null;
                        String task;
                        if (taskPrimitive != null) {
                            Object parser = IntParser.parser;
                            // A JSON null counts as no task. For example, {"task":"scan"} gives
                            // "Working: scan", while a missing task gives "Working: " with an
                            // empty suffix.
                            task = taskPrimitive instanceof JsonNull ? null : taskPrimitive.getContent();
                        } else {
                            task = null;
                        }
                        s = "Working: ".concat(task == null ? "" : task);
                        if (s == null) {
                            s = "Idle";
                        }
                    } else {
                        s = "Idle";
                    }
                    TextKt.BasicText(s, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((ChatThemeValues) composer.consume(ChatMaterialTheme.key)).textStyle, composer, 0, 0, 131070);
                    GadgetLiveTool agent2 = (GadgetLiveTool) CollectionsKt.firstOrNull(devices);
                    String text = agent2 != null ? agent2.text : null;
                    // Empty text is treated the same as null, so only a non-empty string opens the
                    // second text line.
                    if (text == null || text.length() <= 0) {
                        text = null;
                    }
                    if (text == null) {
                        // Each branch uses a distinct group key, so Compose can tell the two
                        // shapes apart when text appears or disappears.
                        composer.startReplaceableGroup(980412150);
                    } else {
                        composer.startReplaceableGroup(980412151);
                        TextStyle textStyle = ((ChatThemeValues) composer.consume(ChatMaterialTheme.key)).textStyle;
                        TextKt.BasicText(text, null, AgentUiKt.getSecondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 3, 0, textStyle, composer, 0, 24576, 114682);
                    }
                    composer.endReplaceGroup();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            default:
                Composer composer2 = (Composer) p1;
                int flags2 = (Integer) p2;
                if (composer2.shouldExecute((flags2 & 3) != 2, flags2 & 1)) {
                    // The message depends only on whether the list is empty; the list's contents
                    // are not read here.
                    TextKt.BasicText(devices.isEmpty() ? "The profile and the text this phone sent are erased from Impo. Your photos and the index on this phone stay." : "The profile and the text every phone sent are erased from Impo. Photos and indexes stay on the phones.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
        }
    }
}
