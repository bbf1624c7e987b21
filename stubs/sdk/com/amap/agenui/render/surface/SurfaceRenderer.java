/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.surface;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.agenui.AGenUI;
import com.amap.agenui.function.FunctionCallContext;
import com.amap.agenui.function.FunctionResult;
import com.amap.agenui.function.IFunction;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.A2UILayoutComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.utils.AGenUILogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a surface's components into plain Android views: registered types through their
 * IComponentFactory, Row/Column/List/Card/Tabs as LinearLayouts, Button as a clickable frame that
 * sends its action, Divider as a line, and other types as a TextView of their text. Values may be
 * literals, {"literalString"...}, {"path"} into the data model, or {"call", "args"} (the "token"
 * call reads a design token; other names run registered functions). Colours come from the
 * component's styles over the registered default theme. When nothing shows, the surface's JSON is
 * shown as text.
 */
final class SurfaceRenderer {
    private static final Pattern RGB = Pattern.compile(
            "rgba?\\(\\s*([\\d.]+)\\s*,\\s*([\\d.]+)\\s*,\\s*([\\d.]+)\\s*(?:,\\s*([\\d.]+)\\s*)?\\)");
    private static final int MAX_DEPTH = 64;

    private final SurfaceManager manager;
    private final Activity activity;
    private final float density;

    SurfaceRenderer(SurfaceManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    /** Rebuilds the surface's views into its container, releasing the components of the last build. */
    void render(Surface s) {
        for (A2UIComponent component : s.created) {
            try {
                component.destroy();
            } catch (RuntimeException e) {
                AGenUILogger.e("SurfaceRenderer", "Component destroy failed", e);
            }
        }
        s.created.clear();
        s.getContainer().removeAllViews();
        s.j = null;
        if (s.nodes.isEmpty()) return;

        List<String> roots = rootsOf(s);
        Set<String> visiting = new HashSet<>();
        View content;
        if (roots.size() == 1) {
            content = build(s, roots.get(0), visiting, 0);
        } else {
            LinearLayout column = linear(false);
            for (String id : roots) addChild(column, build(s, id, visiting, 0), false, s.nodes.get(id));
            content = column.getChildCount() > 0 ? column : null;
        }
        int[] count = {0};
        Surface.d(content, count, 1);
        if (count[0] == 0) content = rawView(s);
        s.getContainer().addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        s.j = content;
    }

    // --- tree ------------------------------------------------------------------------------

    private List<String> rootsOf(Surface s) {
        List<String> roots = new ArrayList<>();
        if (s.rootId != null && s.nodes.containsKey(s.rootId)) {
            roots.add(s.rootId);
        } else if (s.nodes.containsKey("root")) {
            roots.add("root");
        } else {
            Set<String> referenced = new HashSet<>();
            for (Surface.Node node : s.nodes.values()) referenced.addAll(referencedIds(node.props));
            for (String id : s.nodes.keySet()) if (!referenced.contains(id)) roots.add(id);
        }
        return roots;
    }

    /** The ids a node shows as children, in order. */
    private static List<String> childIds(JSONObject p) {
        List<String> ids = new ArrayList<>();
        Object children = p.opt("children");
        if (children instanceof JSONArray) addIds(ids, (JSONArray) children);
        else if (children instanceof JSONObject) addIds(ids, ((JSONObject) children).optJSONArray("explicitList"));
        for (String key : new String[]{"child", "trigger", "entryPointChild"}) {
            String id = p.optString(key, "");
            if (!id.isEmpty()) ids.add(id);
        }
        return ids;
    }

    /** childIds plus ids a node holds without showing them (modal content, list templates, tabs). */
    private static List<String> referencedIds(JSONObject p) {
        List<String> ids = childIds(p);
        for (String key : new String[]{"content", "contentChild"}) {
            String id = p.optString(key, "");
            if (!id.isEmpty()) ids.add(id);
        }
        Object children = p.opt("children");
        if (children instanceof JSONObject) {
            JSONObject template = ((JSONObject) children).optJSONObject("template");
            String id = (template != null ? template : (JSONObject) children).optString("componentId", "");
            if (!id.isEmpty()) ids.add(id);
        }
        JSONArray tabs = tabsOf(p);
        for (int k = 0; tabs != null && k < tabs.length(); k++) {
            JSONObject tab = tabs.optJSONObject(k);
            String id = tab == null ? "" : tab.optString("child", "");
            if (!id.isEmpty()) ids.add(id);
        }
        return ids;
    }

    private static JSONArray tabsOf(JSONObject p) {
        JSONArray tabs = p.optJSONArray("tabItems");
        return tabs != null ? tabs : p.optJSONArray("tabs");
    }

    private static void addIds(List<String> ids, JSONArray array) {
        for (int k = 0; array != null && k < array.length(); k++) {
            String id = array.optString(k, "");
            if (!id.isEmpty()) ids.add(id);
        }
    }

    private View build(Surface s, String id, Set<String> visiting, int depth) {
        Surface.Node n = s.nodes.get(id);
        if (n == null || depth > MAX_DEPTH || !visiting.add(id)) return null;
        try {
            IComponentFactory factory = AGenUI.getInstance().getComponentFactory(n.type);
            if (factory != null) {
                View view = buildRegistered(s, n, factory, visiting, depth);
                if (view != null) return view;
            }
            JSONObject styles = stylesOf(n);
            switch (n.type) {
                case "Row":
                    return layout(s, n, true, styles, visiting, depth);
                case "Column":
                case "List":
                case "Modal":
                    return layout(s, n, false, styles, visiting, depth);
                case "Card": {
                    View card = layout(s, n, false, styles, visiting, depth);
                    if (card != null) decorate(s, card, styles, 12, Color.TRANSPARENT, 12, 12);
                    return card;
                }
                case "Tabs":
                    return tabs(s, n, visiting, depth);
                case "Button":
                    return button(s, n, styles, visiting, depth);
                case "Divider":
                    return divider(s, n, styles);
                case "Image":
                case "Video":
                case "AudioPlayer":
                case "Icon":
                    return null;
                case "CheckBox": {
                    String label = firstText(s, n.props, "label", "text");
                    boolean checked = Boolean.TRUE.equals(resolve(s, n.props.opt("value")));
                    return textView(s, n, (checked ? "\u2611 " : "\u2610 ") + (label == null ? "" : label), styles);
                }
                case "ChoicePicker":
                    return textView(s, n, choiceText(s, n.props), styles);
                default: {
                    String text = firstText(s, n.props, "text", "label", "title", "value", "placeholder");
                    if (text != null && !text.isEmpty()) {
                        CharSequence shown = "RichText".equals(n.type)
                                ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : text;
                        return textView(s, n, shown, styles);
                    }
                    return childIds(n.props).isEmpty() ? null : layout(s, n, false, styles, visiting, depth);
                }
            }
        } finally {
            visiting.remove(id);
        }
    }

    private View buildRegistered(Surface s, Surface.Node n, IComponentFactory factory,
                                 Set<String> visiting, int depth) {
        try {
            A2UIComponent component = factory.createComponent(activity, n.id, propsFor(s, n));
            if (component == null) return null;
            s.created.add(component);
            View view = component.getOrCreateView(activity);
            if (view == null) return null;
            if (component instanceof A2UILayoutComponent && view instanceof ViewGroup) {
                for (String childId : childIds(n.props)) {
                    View child = build(s, childId, visiting, depth + 1);
                    if (child != null) ((ViewGroup) view).addView(child);
                }
            }
            return view;
        } catch (RuntimeException | LinkageError e) {
            AGenUILogger.e("SurfaceRenderer", "Component " + n.type + " (" + n.id + ") failed", e);
            return null;
        }
    }

    // --- views -----------------------------------------------------------------------------

    private View layout(Surface s, Surface.Node n, boolean horizontal, JSONObject styles,
                        Set<String> visiting, int depth) {
        LinearLayout layout = linear(horizontal);
        for (String childId : childIds(n.props)) {
            addChild(layout, build(s, childId, visiting, depth + 1), horizontal, s.nodes.get(childId));
        }
        if (layout.getChildCount() == 0) return null;
        Integer background = color(s, styles.opt("background-color"));
        if (background != null && Color.alpha(background) != 0) layout.setBackgroundColor(background);
        return layout;
    }

    private View tabs(Surface s, Surface.Node n, Set<String> visiting, int depth) {
        LinearLayout layout = linear(false);
        JSONArray tabs = tabsOf(n.props);
        JSONObject styles = stylesOf(n);
        Integer titleColor = color(s, styles.opt("tab-font-color"));
        for (int k = 0; tabs != null && k < tabs.length(); k++) {
            JSONObject tab = tabs.optJSONObject(k);
            if (tab == null) continue;
            String title = text(s, tab.opt("title"));
            if (title != null && !title.isEmpty()) {
                TextView heading = new TextView(activity);
                heading.setText(title);
                heading.setTypeface(Typeface.DEFAULT_BOLD);
                if (titleColor != null) heading.setTextColor(titleColor);
                addChild(layout, heading, false, null);
            }
            String childId = tab.optString("child", "");
            if (!childId.isEmpty()) addChild(layout, build(s, childId, visiting, depth + 1), false, s.nodes.get(childId));
        }
        return layout.getChildCount() == 0 ? null : layout;
    }

    private View button(Surface s, Surface.Node n, JSONObject styles, Set<String> visiting, int depth) {
        String childId = n.props.optString("child", "");
        View inner = childId.isEmpty() ? null : build(s, childId, visiting, depth + 1);
        String label = firstText(s, n.props, "label", "text", "title");
        if (inner == null) {
            if (label == null || label.isEmpty()) return null;
            inner = textView(s, n, label, new JSONObject());
        }
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        decorate(s, frame, styles, 20, Color.TRANSPARENT, 16, 10);
        if (label != null) frame.setContentDescription(label);
        JSONObject action = n.props.optJSONObject("action");
        frame.setClickable(true);
        frame.setFocusable(true);
        frame.setOnClickListener(v -> sendAction(s, n, action));
        return frame;
    }

    private View divider(Surface s, Surface.Node n, JSONObject styles) {
        View line = new View(activity);
        Integer c = color(s, styles.opt("background-color"));
        if (c == null) c = color(s, styles.opt("color"));
        line.setBackgroundColor(c != null ? c : 0x1F000000);
        boolean vertical = "vertical".equals(n.props.optString("axis"));
        line.setLayoutParams(new ViewGroup.LayoutParams(
                vertical ? dp(1) : ViewGroup.LayoutParams.MATCH_PARENT,
                vertical ? ViewGroup.LayoutParams.MATCH_PARENT : dp(1)));
        line.setMinimumHeight(dp(1));
        line.setMinimumWidth(dp(1));
        return line;
    }

    private TextView textView(Surface s, Surface.Node n, CharSequence text, JSONObject styles) {
        TextView view = new TextView(activity);
        view.setText(text);
        String variant = n.props.optString("variant", n.props.optString("usageHint", ""));
        float sp;
        switch (variant) {
            case "h1": sp = 26; break;
            case "h2": sp = 22; break;
            case "h3": sp = 19; break;
            case "h4": sp = 17; break;
            case "h5": sp = 16; break;
            case "caption": sp = 12; break;
            default: sp = 15; break;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (variant.startsWith("h")) view.setTypeface(Typeface.DEFAULT_BOLD);
        String weight = String.valueOf(styles.opt("font-weight"));
        if ("bold".equals(weight) || weight.matches("[6-9]00")) view.setTypeface(Typeface.DEFAULT_BOLD);
        if ("center".equals(styles.optString("text-align"))) view.setGravity(Gravity.CENTER_HORIZONTAL);
        Integer c = color(s, styles.opt("color"));
        if (c != null) view.setTextColor(c);
        return view;
    }

    private View rawView(Surface s) {
        TextView view = new TextView(activity);
        StringBuilder text = new StringBuilder();
        for (String message : s.messages) {
            if (text.length() > 0) text.append('\n');
            text.append(message);
        }
        view.setText(text);
        view.setTypeface(Typeface.MONOSPACE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        Integer c = parseColor(AGenUI.getInstance().getTokenValue("Impo_muted"));
        if (c != null) view.setTextColor(c);
        return view;
    }

    private LinearLayout linear(boolean horizontal) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        return layout;
    }

    private void addChild(LinearLayout parent, View child, boolean horizontal, Surface.Node node) {
        if (child == null) return;
        if (child.getParent() instanceof ViewGroup) ((ViewGroup) child.getParent()).removeView(child);
        double weight = node == null ? 0 : node.props.optDouble("weight", 0);
        boolean first = parent.getChildCount() == 0;
        LinearLayout.LayoutParams lp;
        if (horizontal) {
            boolean stretch = weight > 0 || (child instanceof TextView && !child.isClickable());
            lp = stretch
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight > 0 ? (float) weight : 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            if (!first) lp.leftMargin = dp(8);
        } else {
            lp = new LinearLayout.LayoutParams(child.isClickable()
                    ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!first) lp.topMargin = dp(8);
        }
        parent.addView(child, lp);
    }

    /** Rounded background from background-color and border-color, with padding (all in dp). */
    private void decorate(Surface s, View view, JSONObject styles, int radiusDp, int fallback,
                          int padHorizontalDp, int padVerticalDp) {
        Integer background = color(s, styles.opt("background-color"));
        Integer border = color(s, styles.opt("border-color"));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dp(radiusDp));
        shape.setColor(background != null ? background : fallback);
        if (border != null && Color.alpha(border) != 0) shape.setStroke(dp(1), border);
        view.setBackground(shape);
        view.setPadding(dp(padHorizontalDp), dp(padVerticalDp), dp(padHorizontalDp), dp(padVerticalDp));
    }

    private int dp(float value) {
        return Math.round(value * density);
    }

    // --- actions ---------------------------------------------------------------------------

    /**
     * Sends {"action": {"name", "surfaceId", "sourceComponentId", "context"?}}. The action is
     * {"name", "context"} or {"event": {"name", "context"}}; context is an object or a list of
     * {"key", "value"}, its values resolved like any other.
     */
    private void sendAction(Surface s, Surface.Node n, JSONObject action) {
        if (action == null || s.i) return;
        JSONObject event = action.optJSONObject("event");
        if (event == null) event = action;
        String name = event.optString("name", "");
        if (name.isEmpty()) return;
        try {
            JSONObject out = new JSONObject();
            out.put("name", name);
            out.put("surfaceId", s.a);
            out.put("sourceComponentId", n.id);
            JSONObject context = new JSONObject();
            Object raw = event.opt("context");
            if (raw instanceof JSONObject) {
                JSONObject object = (JSONObject) raw;
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    context.put(key, json(resolve(s, object.opt(key))));
                }
            } else if (raw instanceof JSONArray) {
                JSONArray list = (JSONArray) raw;
                for (int k = 0; k < list.length(); k++) {
                    JSONObject entry = list.optJSONObject(k);
                    String key = entry == null ? "" : entry.optString("key", "");
                    if (!key.isEmpty()) context.put(key, json(resolve(s, entry.opt("value"))));
                }
            }
            if (context.length() > 0) out.put("context", context);
            manager.sendAction(new JSONObject().put("action", out).toString());
        } catch (JSONException e) {
            AGenUILogger.e("SurfaceRenderer", "Action " + name + " could not be built", e);
        }
    }

    // --- values ----------------------------------------------------------------------------

    /** A literal as is; a {"literal*"}, {"path"} or {"call"} object resolved; other objects as is. */
    private Object resolve(Surface s, Object value) {
        if (value == JSONObject.NULL) return null;
        if (!(value instanceof JSONObject)) return value;
        JSONObject o = (JSONObject) value;
        for (String key : new String[]{"literalString", "literalNumber", "literalBoolean", "literalArray"}) {
            if (o.has(key)) return o.opt(key);
        }
        if (o.has("call")) return call(s, o);
        if (o.opt("path") instanceof String) return DataModel.get(s, o.optString("path"));
        return o;
    }

    private Object call(Surface s, JSONObject o) {
        String name = o.optString("call", "");
        try {
            JSONObject args = o.optJSONObject("args");
            JSONObject resolved = new JSONObject();
            if (args != null) {
                for (Iterator<String> it = args.keys(); it.hasNext(); ) {
                    String key = it.next();
                    resolved.put(key, json(resolve(s, args.opt(key))));
                }
            }
            if ("token".equals(name)) return AGenUI.getInstance().getTokenValue(resolved.optString("name", null));
            IFunction function = AGenUI.getInstance().getFunction(name);
            if (function == null) {
                AGenUILogger.w("SurfaceRenderer", "No function registered as " + name);
                return null;
            }
            Context app = AGenUI.getInstance().getApplicationContext();
            FunctionResult result = function.execute(
                    new FunctionCallContext(app != null ? app : activity.getApplicationContext(), s.a),
                    resolved.toString());
            return result != null && result.isSuccess() ? result.getValue() : null;
        } catch (JSONException | RuntimeException e) {
            AGenUILogger.e("SurfaceRenderer", "Function " + name + " failed", e);
            return null;
        }
    }

    private String text(Surface s, Object value) {
        Object resolved = resolve(s, value);
        if (resolved == null || resolved instanceof JSONObject || resolved instanceof JSONArray) return null;
        return String.valueOf(resolved);
    }

    private String firstText(Surface s, JSONObject props, String... keys) {
        for (String key : keys) {
            if (!props.has(key)) continue;
            String text = text(s, props.opt(key));
            if (text != null && !text.isEmpty()) return text;
        }
        return null;
    }

    private String choiceText(Surface s, JSONObject props) {
        StringBuilder text = new StringBuilder();
        String label = firstText(s, props, "label", "description");
        if (label != null) text.append(label);
        JSONArray options = props.optJSONArray("options");
        boolean firstOption = true;
        for (int k = 0; options != null && k < options.length(); k++) {
            JSONObject option = options.optJSONObject(k);
            String shown = option == null ? null : firstText(s, option, "label", "value");
            if (shown == null) continue;
            if (text.length() > 0) text.append(firstOption ? "\n" : " \u00b7 ");
            text.append(shown);
            firstOption = false;
        }
        return text.toString();
    }

    private JSONObject stylesOf(Surface.Node n) {
        JSONObject merged = new JSONObject();
        try {
            for (JSONObject source : new JSONObject[]{
                    AGenUI.getInstance().getDefaultStyles(n.type), n.props.optJSONObject("styles")}) {
                if (source == null) continue;
                for (Iterator<String> it = source.keys(); it.hasNext(); ) {
                    String key = it.next();
                    merged.put(key, source.opt(key));
                }
            }
        } catch (JSONException e) {
            AGenUILogger.w("SurfaceRenderer", "Bad styles on " + n.id + ": " + e.getMessage());
        }
        return merged;
    }

    private Integer color(Surface s, Object value) {
        Object resolved = resolve(s, value);
        return resolved instanceof String ? parseColor((String) resolved) : null;
    }

    /** CSS colours: #RGB, #RGBA, #RRGGBB, #RRGGBBAA (alpha last), rgb()/rgba(), or a colour name. */
    static Integer parseColor(String text) {
        if (text == null) return null;
        String c = text.trim();
        try {
            if (c.startsWith("#")) {
                String hex = c.substring(1);
                if (hex.length() == 3 || hex.length() == 4) {
                    StringBuilder wide = new StringBuilder();
                    for (char ch : hex.toCharArray()) wide.append(ch).append(ch);
                    hex = wide.toString();
                }
                if (hex.length() == 6) return 0xFF000000 | Integer.parseInt(hex, 16);
                if (hex.length() == 8) {
                    long rgba = Long.parseLong(hex, 16);
                    return (int) (((rgba & 0xFF) << 24) | (rgba >>> 8));
                }
                return null;
            }
            Matcher m = RGB.matcher(c);
            if (m.matches()) {
                int alpha = m.group(4) == null ? 255 : Math.round(Float.parseFloat(m.group(4)) * 255);
                return Color.argb(alpha, Math.round(Float.parseFloat(m.group(1))),
                        Math.round(Float.parseFloat(m.group(2))), Math.round(Float.parseFloat(m.group(3))));
            }
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The properties handed to a factory: the node's properties as maps and lists, with top-level
     * bindings resolved, and styles merged over the theme with colours given as #AARRGGBB.
     */
    private Map<String, Object> propsFor(Surface s, Surface.Node n) {
        Map<String, Object> props = new LinkedHashMap<>();
        for (Iterator<String> it = n.props.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = n.props.opt(key);
            if (key.equals("styles") || key.equals("action")) {
                props.put(key, plain(value));
            } else {
                props.put(key, plain(resolve(s, value)));
            }
        }
        Map<String, Object> styles = new LinkedHashMap<>();
        JSONObject merged = stylesOf(n);
        for (Iterator<String> it = merged.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = resolve(s, merged.opt(key));
            if (value instanceof String && ((String) value).startsWith("#")) {
                Integer c = parseColor((String) value);
                if (c != null) value = String.format("#%08X", c);
            }
            styles.put(key, plain(value));
        }
        if (!styles.isEmpty() || n.props.has("styles")) props.put("styles", styles);
        return props;
    }

    private static Object plain(Object value) {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, plain(o.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            List<Object> list = new ArrayList<>(a.length());
            for (int k = 0; k < a.length(); k++) list.add(plain(a.opt(k)));
            return list;
        }
        return value;
    }

    private static Object json(Object value) {
        return value == null ? JSONObject.NULL : value;
    }
}
