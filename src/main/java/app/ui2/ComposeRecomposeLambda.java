/*
 * Replays ChatTypography.LoadingIndicator with the captured flag when called with a Composer and
 * an Integer. It sets bit 0 of the saved mask before passing it through the Compose runtime's
 * updateChangedFlags.
 */
package app.ui2;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

public final class ComposeRecomposeLambda implements Function2 {
	public final boolean flag;
	public final int changedFlags;

	public ComposeRecomposeLambda(boolean z, int i) {
		this.flag = z;
		this.changedFlags = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).getClass();
		int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		ChatTypography.LoadingIndicator(this.flag, composer, updateChangedFlags);
		return Unit.INSTANCE;
	}
}
