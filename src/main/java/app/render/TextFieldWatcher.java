package app.render;

import android.text.Editable;
import android.text.TextWatcher;

import com.amap.agenui.render.utils.AGenUILogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TextWatcher for the input EditText.
 * onTextChanged and beforeTextChanged do nothing.
 * afterTextChanged:
 *   - If ignoreChanges is true, skip
 *   - Run regex pattern check if present
 *   - Update invalid state and error UI
 *   - Sync state via JSON {"value": "..."}
 */
public final class TextFieldWatcher implements TextWatcher {
    public final TextFieldView owner;

    public TextFieldWatcher(TextFieldView owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // When set, this change is neither validated nor synced.
        if (owner.ignoreChanges) return;

        String text = s.toString();

        // Empty text is never flagged invalid. matches() needs the whole text to fit the pattern,
        // so "ab1" fails "[a-z]+".
        if (owner.pattern != null && !text.isEmpty()) {
            boolean matches = owner.pattern.matcher(text).matches();
            // The error UI refreshes when validity flips or stays invalid; valid, unchanged input
            // skips it.
            if (owner.invalid != !matches) {
                owner.invalid = !matches;
                owner.updateErrorState();
            } else if (!matches) {
                // Still invalid: refresh the error state
                owner.updateErrorState();
            }
        } else if (owner.invalid) {
            // No pattern check applies: clear the error
            owner.invalid = false;
            owner.updateErrorState();
        }

        try {
            // Sync runs for every change, including invalid text. JSONObject escapes quotes, for
            // example {"value":"a\"b"}.
            JSONObject json = new JSONObject();
            json.put("value", text);

            owner.syncState(json.toString());
        } catch (org.json.JSONException e) {
            AGenUILogger.e("TextFieldComponent", "sendDataChangeToNative: failed to build JSON", e);
        }
    }
}
