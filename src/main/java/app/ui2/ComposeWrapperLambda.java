/*
 * Replays AiConsentScreenKt.ComposerBar with a captured title, brush, three booleans and two
 * actions when called with a Composer and an Integer.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

public final class ComposeWrapperLambda implements Function2 {
	public final String title;
	public final k2.f_2 source;
	public final boolean isEnabled;
	public final boolean isVisible;
	public final boolean isSelected;
	public final Function0 onConfirm;
	public final Function0 onDismiss;

	/**
	 * The trailing int parameter is not stored, so invoke always builds its flags from the
	 * constant 1.
	 */
	public ComposeWrapperLambda(String str, k2.f_2 brush, boolean z, boolean z2, boolean z3, Function0 action, Function0 action2, int i) {
		this.title = str;
		this.source = brush;
		this.isEnabled = z;
		this.isVisible = z2;
		this.isSelected = z3;
		this.onConfirm = action;
		this.onDismiss = action2;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// The Integer argument on the next line is only checked for its type.
		Composer composer = (Composer) obj;
		((Integer) obj2).getClass();
		int i = p1.q_2.updateChangedFlags(1);
		AiConsentScreenKt.ComposerBar(this.title, this.source, this.isEnabled, this.isVisible, this.isSelected, this.onConfirm, this.onDismiss, composer, i);
		return Unit.INSTANCE;
	}
}
