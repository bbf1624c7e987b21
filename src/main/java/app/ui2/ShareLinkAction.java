/*
 * Hands a captured gadget to a callback in one of three forms chosen by kind: the gadget itself,
 * its pairing id, or the pairing id passed with the "gadget-live/" prefix and the callback to
 * StringUtils.sendWithPrefix. Any kind other than 0 or 1 takes that last form.
 */
package app.ui2;

import app.model2.Gadget;
import app.model2.StringUtils;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ShareLinkAction implements kotlin.jvm.functions.Function0 {
	public final int kind;
	public final Function1 onResult;
	public final Gadget item;

	public ShareLinkAction(Function1 onResult, Gadget item, int kind) {
		super();
		this.kind = kind;
		this.onResult = onResult;
		this.item = item;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 0:
				onResult.invoke(item);
				break;
			case 1:
				String pairingId = item.getPairingId();
				onResult.invoke(pairingId);
				break;
			default:
				StringUtils.sendWithPrefix("gadget-live/", item.getPairingId(), onResult);
				break;
		}
		return Unit.INSTANCE;
	}
}
