/*
 * Delivers a fixed value to a one-argument callback when invoked, with kind picking the value.
 * Most values are route names, a few are web address strings, and the first two kinds send a
 * conversation action and a boolean.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class PreferenceClick implements Function0 {
	public final int kind;
	public final Function1 callback;

	public PreferenceClick(Function1 callback, int kind) {
		super();
		this.kind = kind;
		this.callback = callback;
	}

	@Override
	public final Object invoke() {
		// Any kind outside 0 to 28, including negative ones, reaches the default branch and sends
		// "plan".
		switch (kind) {
			case 0:
				// Only kinds 0 and 1 pass values that are not strings, so the callback must accept
				// more than strings if those kinds are used.
				callback.invoke(ConversationAction.Add);
				break;
			case 1:
				callback.invoke(Boolean.FALSE);
				break;
			// Kinds 2 to 4 send full web addresses instead of route names.
			case 2:
				callback.invoke("https://app.example/privacy/");
				break;
			case 3:
				callback.invoke("https://play.google.com/store/account/subscriptions?sku=YOUR_SUBSCRIPTION_SKU&package=YOUR_APP_PACKAGE");
				break;
			case 4:
				callback.invoke("https://app.example/terms/");
				break;
			case 5:
				callback.invoke("browser");
				break;
			case 6:
				callback.invoke("rewind-settings");
				break;
			case 7:
				callback.invoke("schedule/new");
				break;
			// Kinds 7 and 8 send the same value, as do kinds 22 and 27, so the callback cannot
			// tell those pairs apart.
			case 8:
				callback.invoke("schedule/new");
				break;
			case 9:
				callback.invoke("account");
				break;
			case 10:
				callback.invoke("brief-settings");
				break;
			case 11:
				callback.invoke("about-you");
				break;
			case 12:
				callback.invoke("saved-logins");
				break;
			case 13:
				callback.invoke("shared-links");
				break;
			case 14:
				callback.invoke("appearance");
				break;
			case 15:
				callback.invoke("device");
				break;
			case 16:
				callback.invoke("debug");
				break;
			case 17:
				callback.invoke("help");
				break;
			case 18:
				callback.invoke("about");
				break;
			case 19:
				callback.invoke("notifications");
				break;
			case 20:
				callback.invoke("ai");
				break;
			case 21:
				callback.invoke("voice");
				break;
			case 22:
				callback.invoke("family");
				break;
			case 23:
				callback.invoke("assistant");
				break;
			case 24:
				callback.invoke("model");
				break;
			case 25:
				callback.invoke("usage");
				break;
			case 26:
				callback.invoke("language-region");
				break;
			case 27:
				callback.invoke("family");
				break;
			case 28:
				callback.invoke("recordings");
				break;
			default:
				callback.invoke("plan");
				break;
		}
		return Unit.INSTANCE;
	}
}
