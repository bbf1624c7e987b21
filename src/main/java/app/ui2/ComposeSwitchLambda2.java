/*
 * Replays one of six composables when invoked with a Composer and an Integer. Each target takes a
 * label string, a subtitle string and two kind-dependent objects. The callback and action fields
 * hold whatever each kind needs, so their names do not always match their contents. changedFlags
 * gets bit 0 set and goes through updateChangedFlags, while renderFlags is passed on unchanged as
 * the last argument.
 */
package app.ui2;

import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

public final class ComposeSwitchLambda2 implements Function2 {
	public final  int kind;
	public final String label;
	/**
	 * For kind 4 this holds the Function0 handed to ScreenHeader. For other kinds it holds a
	 * Modifier, an x1.d_2 or a pj.k_2.
	 */
	public final Object callback;
	public final String subtitle;
	/**
	 * Holds a Function1, a painter, a Modifier, a String or a Function3, depending on kind.
	 */
	public final Object action;
	public final int changedFlags;
	/**
	 * Forwarded untouched as the final argument in every branch.
	 */
	public final int renderFlags;

	public ComposeSwitchLambda2(String str, Function0 action, String str2, Function3 function3, int i, int i2) {
		this.kind = 4;
		this.label = str;
		this.callback = action;
		this.subtitle = str2;
		this.action = function3;
		this.changedFlags = i;
		this.renderFlags = i2;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		switch (this.kind) {
			case 0:
				Function1 function1 = (Function1) this.action;
				Function0 action = (Function0) this.callback;
				Composer composer = (Composer) obj;
				((Integer) obj2).getClass();
				// Every branch builds its flags the same way, so a saved mask of 2 becomes 3
				// before updateChangedFlags.
				int i = p1.q_2.updateChangedFlags(this.changedFlags | 1);
				AiConsentScreenKt.CallScreen(this.label, function1, action, this.subtitle, composer, i, this.renderFlags);
				break;
			case 1:
				q2.f_2 chatIconPainter = (q2.f_2) this.action;
				Modifier modifier = (Modifier) this.callback;
				Composer composer2 = (Composer) obj;
				((Integer) obj2).getClass();
				int i2 = p1.q_2.updateChangedFlags(this.changedFlags | 1);
				AiConsentScreenKt.showStyledLabel(chatIconPainter, this.label, this.subtitle, modifier, composer2, i2, this.renderFlags);
				break;
			case 2:
				Modifier modifier2 = (Modifier) this.action;
				x1.d_2 callback = (x1.d_2) this.callback;
				Composer composer3 = (Composer) obj;
				((Integer) obj2).getClass();
				int i3 = p1.q_2.updateChangedFlags(this.changedFlags | 1);
				FormComponents.renderField(this.label, this.subtitle, modifier2, callback, composer3, i3, this.renderFlags);
				break;
			case 3:
				String action2 = (String) this.action;
				Modifier modifier3 = (Modifier) this.callback;
				Composer composer4 = (Composer) obj;
				((Integer) obj2).getClass();
				int i4 = p1.q_2.updateChangedFlags(this.changedFlags | 1);
				ChatTypography.DetailHeader(this.label, this.subtitle, action2, modifier3, composer4, i4, this.renderFlags);
				break;
			case 4:
				Function0 action3 = (Function0) this.callback;
				Function3 function2 = (Function3) this.action;
				Composer composer5 = (Composer) obj;
				((Integer) obj2).getClass();
				int i5 = p1.q_2.updateChangedFlags(this.changedFlags | 1);
				ChatTypography.ScreenHeader(this.label, action3, this.subtitle, function2, composer5, i5, this.renderFlags);
				break;
			// Any kind other than 0 to 4 lands here and calls ChatFormatter.format.
			default:
				Modifier modifier4 = (Modifier) this.action;
				pj.k_2 callback2 = (pj.k_2) this.callback;
				Composer composer6 = (Composer) obj;
				((Integer) obj2).getClass();
				int i6 = p1.q_2.updateChangedFlags(this.changedFlags | 1);
				ChatFormatter.format(this.label, modifier4, callback2, this.subtitle, composer6, i6, this.renderFlags);
				break;
		}
		return Unit.INSTANCE;
	}

	/**
	 * Generic form that takes the subtitle second and the two objects after it. The last int is
	 * the kind.
	 */
	public ComposeSwitchLambda2(String str, String str2, Object obj, Object obj2, int i, int i2, int i3) {
		this.kind = i3;
		this.label = str;
		this.subtitle = str2;
		this.action = obj;
		this.callback = obj2;
		this.changedFlags = i;
		this.renderFlags = i2;
	}

	/**
	 * Generic form with the subtitle after the two objects. Apart from argument order, it fills
	 * the same fields as the constructor above.
	 */
	public ComposeSwitchLambda2(String str, Object obj, Object obj2, String str2, int i, int i2, int i3) {
		this.kind = i3;
		this.label = str;
		this.action = obj;
		this.callback = obj2;
		this.subtitle = str2;
		this.changedFlags = i;
		this.renderFlags = i2;
	}

	public ComposeSwitchLambda2(q2.f_2 chatIconPainter, String str, String str2, Modifier modifier2, int i, int i2) {
		this.kind = 1;
		this.action = chatIconPainter;
		this.label = str;
		this.subtitle = str2;
		this.callback = modifier2;
		this.changedFlags = i;
		this.renderFlags = i2;
	}
}
