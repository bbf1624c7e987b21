/*
 * Describes an editable text field to a semantics configuration and applies text sent in through
 * it. i0 writes the current text, transformed text, selection and autofill value into an l3.b0_2
 * config. It also registers FocusCallback, TextFieldCallback and ActionInvoker callbacks, whose
 * presence depends on enabled, readOnly, isPassword and the selection. sendTextResult handles
 * incoming text: it edits through the state's session when one is open, and otherwise reports a
 * fresh value to onValueChange. All fields are read at call time.
 */
package app.input;

import android.view.autofill.AutofillValue;

import d3.z1_2;

import j1.n1_2;

import java.util.List;

import l3.z;

import o3.f0_2;
import o3.o0_2;

import t3.a0_2;
import t3.b0_2;
import t3.w_2;

import y0.r0_2;

public final class TextFieldNode extends d3.k_2 implements z1_2 {
    public b0_2 transformedText;
    /**
     * value.a is the text and value.b the packed selection; i0 reads both for the config and for
     * the selection-action check.
     */
    public w_2 value;
    public r0_2 state;
    public boolean readOnly;
    public boolean enabled;
    public boolean isPassword;
    public t3.p_2 offsetMapping;
    /**
     * ActionInvoker kinds 1, 2, 3 and 5 call into this manager.
     */
    public n1_2 manager;
    /**
     * In i0, imeOptions.d selects the keyboard semantics and imeOptions.e supplies the IME action.
     */
    public t3.j_2 imeOptions;
    public i2.t focusRequester;

    /**
     * Does nothing for a read-only or disabled field.
     */
    public static void sendTextResult(r0_2 state, String text, boolean readOnly, boolean enabled) {
        if (!readOnly && enabled) {
            a0_2 session = state.e;
            y0.w_2 onValueChange = state.v;
            if (session != null) {
                // With a session open, the text goes through this edit list applied to state.d,
                // and the resulting value is sent both to the session and to onValueChange.
                List list = qj.l_2.U(new t3.g_2[]{new t3.d_2(), new t3.a_2(text, 1)});
                w_2 textFieldValue = state.d.f(list);
                session.a(null, textFieldValue);
                onValueChange.invoke(textFieldValue);
                return;
            }
            int length;
            // Without a session, the whole text becomes the new value with a collapsed selection
            // at its end; for the text hello, both ends are 5.
            onValueChange.invoke(new w_2(text, f0_2.b(length = text.length(), length), 4));
        }
    }

    @Override
    public final boolean A0() {
        return true;
    }

    @Override
    public final void i0(l3.b0_2 config) {
        boolean password = isPassword;
        o3.g_2 text = value.a;
        jk.j_2[] allProperties = z.a;
        l3.a0_2 textKey = l3.w_2.E;
        jk.j_2[] properties = z.a;
        jk.j_2 textProperty = properties[18];
        config.c(textKey, text);
        o3.g_2 transformed = transformedText.a;
        l3.a0_2 transformedKey = l3.w_2.F;
        jk.j_2 transformedProperty = properties[19];
        config.c(transformedKey, transformed);
        long selection = value.b;
        l3.a0_2 selectionKey = l3.w_2.G;
        jk.j_2 selectionProperty = properties[20];
        config.c(selectionKey, new o0_2(selection));
        l3.a0_2 substitutionKey = l3.w_2.r;
        jk.j_2 substitutionProperty = properties[9];
        config.c(substitutionKey, e2.k_2.a);
        o3.g_2 autofillText = value.a;
        // The autofill value is built from value.a, the untransformed text.
        e2.f_2 autofillValue = new e2.f_2(AutofillValue.forText(autofillText));
        l3.a0_2 autofillKey = l3.w_2.s;
        jk.j_2 autofillProperty = properties[10];
        config.c(autofillKey, autofillValue);
        FocusCallback layoutCallback = new FocusCallback(this, 0);
        config.c(l3.n_2.h, new l3.a_2(null, layoutCallback));
        // Keyboard types 6, 7 or 8, and 4 each map to an e2.l_2 value; any other type adds none.
        int keyboardType = imeOptions.d;
        if (keyboardType == 6) {
            z.e(config, e2.l_2.c);
        } else if (keyboardType == 7 || keyboardType == 8) {
            z.e(config, e2.l_2.b);
        } else if (keyboardType == 4) {
            z.e(config, e2.l_2.d);
        }
        boolean enabledNow = enabled;
        pj.b0_2 unit = pj.b0_2.a;
        // Disabled and password fields are flagged by storing the unit value under their keys;
        // nothing is stored for the other case.
        if (!enabledNow) {
            config.c(l3.w_2.i, unit);
        }
        if (password) {
            config.c(l3.w_2.K, unit);
        }
        boolean editable;
        // The field is editable only when enabled and not read-only. Set text, insert, cut and
        // paste are all offered only under this condition.
        if (enabled && !readOnly) {
            editable = true;
        } else {
            editable = false;
        }
        l3.a0_2 editableKey = l3.w_2.N;
        jk.j_2 editableProperty = properties[26];
        config.c(editableKey, editable);
        z.a(config, new FocusCallback(this, 1));
        if (editable) {
            FocusCallback setTextCallback = new FocusCallback(this, 2);
            config.c(l3.n_2.k, new l3.a_2(null, setTextCallback));
            FocusCallback insertCallback = new FocusCallback(this, config);
            config.c(l3.n_2.o, new l3.a_2(null, insertCallback));
        }
        TextFieldCallback clickCallback = new TextFieldCallback(this, 0);
        config.c(l3.n_2.j, new l3.a_2(null, clickCallback));
        int imeAction = imeOptions.e;
        ActionInvoker imeInvoker = new ActionInvoker(this, 6);
        // The IME action is stored as a value and also reached through ActionInvoker kind 6, which
        // reads imeOptions.e again when invoked.
        config.c(l3.w_2.H, new t3.i_2(imeAction));
        config.c(l3.n_2.p, new l3.a_2(null, imeInvoker));
        // Depending on state.b(), kind 7 either calls the focus requester or calls b() on the
        // input session.
        ActionInvoker focusInvoker = new ActionInvoker(this, 7);
        config.c(l3.n_2.b, new l3.a_2(null, focusInvoker));
        z.c(config, null, new ActionInvoker(this, 1));
        // selection actions are offered only for a non-empty selection outside password fields
        if (!o0_2.c(value.b) && !password) {
            ActionInvoker copyInvoker = new ActionInvoker(this, 2);
            config.c(l3.n_2.q, new l3.a_2(null, copyInvoker));
            if (enabled && !readOnly) {
                ActionInvoker cutInvoker = new ActionInvoker(this, 3);
                config.c(l3.n_2.r, new l3.a_2(null, cutInvoker));
            }
        }
        if (enabled && !readOnly) {
            ActionInvoker pasteInvoker = new ActionInvoker(this, 5);
            config.c(l3.n_2.s, new l3.a_2(null, pasteInvoker));
        }
    }
}
