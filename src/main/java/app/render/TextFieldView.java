package app.render;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.agenui.render.component.A2UIComponent;

import app.core2.StyleUtil;

import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The "TextField" component: an EditText whose text is checked against the optional
 * "validationRegexp" and synced back as {"value": text} on every change (TextFieldWatcher). While
 * the text is invalid, the error line is shown stacked under the input (StackedTextFieldLayout).
 * "label" is the hint, "text" the value set from the document, "textFieldType" the keyboard.
 */
public final class TextFieldView extends A2UIComponent {
    /** Height of the error line under the input, in renderer units. */
    public static final float ERROR_GAP = 40f;

    public final Context context;
    public StackedTextFieldLayout container;
    public EditText inputView;
    /** The error line, laid out under the input. */
    public TextView extraView;
    /** True while the error line takes the bottom of this view's bounds. */
    public boolean stacked;
    /** Set while the text is replaced from the document, so the change is not synced back. */
    public boolean ignoreChanges;
    public Pattern pattern;
    public boolean invalid;

    public TextFieldView(Context context, String componentId, Map<String, Object> properties) {
        super(componentId, "TextField");
        this.context = context;
        if (properties != null) this.properties.putAll(properties);
    }

    @Override
    public final View onCreateView(Context context) {
        container = new StackedTextFieldLayout(this, context, StyleUtil.toPixels(context, ERROR_GAP));
        inputView = new EditText(context);
        inputView.addTextChangedListener(new TextFieldWatcher(this));
        extraView = new TextView(context);
        extraView.setTextColor(Color.parseColor("#D32F2F"));
        extraView.setVisibility(View.GONE);
        container.addView(inputView);
        container.addView(extraView);
        onUpdateProperties(properties);
        return container;
    }

    @Override
    public final void onUpdateProperties(Map<String, Object> properties) {
        if (inputView == null) return;
        if (properties.containsKey("label")) {
            Object label = properties.get("label");
            inputView.setHint(label == null ? null : MediaComponent.resolveText(label));
        }
        if (properties.containsKey("textFieldType")) {
            inputView.setInputType(inputType(String.valueOf(properties.get("textFieldType"))));
        }
        if (properties.containsKey("validationRegexp")) {
            Object regexp = properties.get("validationRegexp");
            try {
                pattern = regexp == null || "".equals(regexp) ? null : Pattern.compile(String.valueOf(regexp));
            } catch (PatternSyntaxException e) {
                // A pattern that does not compile checks nothing.
                pattern = null;
            }
        }
        if (properties.containsKey("text")) {
            Object text = properties.get("text");
            String value = text == null ? "" : MediaComponent.resolveText(text);
            if (!value.equals(inputView.getText().toString())) {
                ignoreChanges = true;
                try {
                    inputView.setText(value);
                } finally {
                    ignoreChanges = false;
                }
            }
        }
    }

    /** Shows the error line while the text is invalid and hides it otherwise. */
    public void updateErrorState() {
        if (extraView == null) return;
        stacked = invalid;
        extraView.setText(invalid ? "Invalid input" : "");
        extraView.setVisibility(invalid ? View.VISIBLE : View.GONE);
        // The layout measures as tall as the input plus its bottom margin, which makes room for
        // the error line it places in the bottom gap.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inputView.getLayoutParams();
        params.bottomMargin = stacked ? container.gap : 0;
        inputView.setLayoutParams(params);
    }

    @Override
    public final void onDestroy() {
        inputView = null;
        extraView = null;
        container = null;
    }

    private static int inputType(String type) {
        switch (type) {
            case "number": return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
            case "obscured": return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case "longText": return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            case "date": return InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
            default: return InputType.TYPE_CLASS_TEXT;
        }
    }
}
