/*
 * Holds the arguments of one composable call and replays that call when invoked with a Composer
 * and an Integer, the shape Compose uses to re-run a composable. kind picks which of ten targets
 * is called. The four Object slots and changedFlags mean different things for each kind, and each
 * branch casts them to the types its target takes. Typed constructors fix the kind, while the
 * generic six-argument constructor takes it from its last parameter. Every call returns Unit.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import app.model2.Event;
import app.photos.PhotoProfileController;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

import java.util.List;

public final class ComposeDispatchLambda implements Function2 {
	/**
	 * Selects the branch in invoke: 0 to 8 name specific targets, and any other value falls to the
	 * default branch.
	 */
	public final int kind;
	public final Object onAction;
	public final Object first;
	public final Object second;
	public final Object third;
	/**
	 * Usually the caller's changed mask. Kind 0 instead passes it to ImagePager as a plain
	 * argument, and kind 2 appends it as a separate trailing int.
	 */
	public final int changedFlags;

	/**
	 * Fixes kind 6. action goes to onAction, and the other three arguments fill first, second and
	 * third in order.
	 */
	public ComposeDispatchLambda(Function0 action, Modifier modifier2, e4.w_2 chatState, x1.d_2 chatInputState, int i) {
		this.kind = 6;
		this.onAction = action;
		this.first = modifier2;
		this.second = chatState;
		this.third = chatInputState;
		this.changedFlags = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		switch (this.kind) {
			case 0:
				List firstList = (List) this.first;
				List secondList = (List) this.second;
				Function2 content = (Function2) this.third;
				Function0 action = (Function0) this.onAction;
				// Both invoke arguments are cast. The Integer on the next line is only checked for
				// its type, and a wrong type throws ClassCastException.
				Composer composer = (Composer) obj;
				((Integer) obj2).getClass();
				// Kind 0 derives its flags from the constant 1, not from changedFlags.
				int i1 = p1.q_2.updateChangedFlags(1);
				ImagePreviewKt.ImagePager(firstList, this.changedFlags, secondList, content, action, composer, i1);
				break;
			case 1:
				Event event = (Event) this.first;
				String firstText = (String) this.second;
				String secondText = (String) this.third;
				Modifier modifier = (Modifier) this.onAction;
				Composer composer2 = (Composer) obj;
				((Integer) obj2).getClass();
				// Most branches set bit 0 of the saved mask before passing it through
				// updateChangedFlags, so a saved mask of 6 becomes 7.
				ChatCards.showSubtitleCard(event, firstText, secondText, modifier, composer2, p1.q_2.updateChangedFlags(this.changedFlags | 1));
				break;
			case 2:
				MainViewModel viewModel = (MainViewModel) this.first;
				AppState appState = (AppState) this.second;
				Function0 firstAction = (Function0) this.onAction;
				Function0 secondAction = (Function0) this.third;
				Composer composer3 = (Composer) obj;
				((Integer) obj2).getClass();
				// The flags argument here comes from the constant 1, and changedFlags follows as
				// its own last argument.
				HomeScreens.chatContent(viewModel, appState, firstAction, secondAction, composer3, p1.q_2.updateChangedFlags(1), this.changedFlags);
				break;
			case 3:
				PhotoProfileController photoController = (PhotoProfileController) this.first;
				String photoText = (String) this.second;
				Function1 photoCallback = (Function1) this.third;
				Function0 photoAction = (Function0) this.onAction;
				Composer composer4 = (Composer) obj;
				((Integer) obj2).intValue();
				AppSettings.showSection(photoController, photoText, photoCallback, photoAction, composer4, p1.q_2.updateChangedFlags(this.changedFlags | 1));
				break;
			case 4:
				AppState spacesState = (AppState) this.first;
				Function0 spacesAction = (Function0) this.onAction;
				Function1 firstCallback = (Function1) this.second;
				Function1 secondCallback = (Function1) this.third;
				Composer composer5 = (Composer) obj;
				((Integer) obj2).intValue();
				SpacesKt.showSpacesScreen(spacesState, spacesAction, firstCallback, secondCallback, composer5, p1.q_2.updateChangedFlags(this.changedFlags | 1));
				break;
			case 5:
				Modifier listModifier = (Modifier) this.first;
				j1.u_2 listState = (j1.u_2) this.second;
				Function1 listCallback = (Function1) this.third;
				x1.d_2 listContent = (x1.d_2) this.onAction;
				Composer composer6 = (Composer) obj;
				((Integer) obj2).getClass();
				j1.w0_2.c(listModifier, listState, listCallback, listContent, composer6, p1.q_2.updateChangedFlags(this.changedFlags | 1));
				break;
			case 6:
				Function0 clickAction = (Function0) this.onAction;
				Modifier clickModifier = (Modifier) this.first;
				e4.w_2 clickValue = (e4.w_2) this.second;
				x1.d_2 clickContent = (x1.d_2) this.third;
				Composer composer7 = (Composer) obj;
				((Integer) obj2).getClass();
				l1.j_2.d(clickAction, clickModifier, clickValue, clickContent, composer7, p1.q_2.updateChangedFlags(this.changedFlags | 1));
				break;
			case 7:
				e4.d0_2 taskItem = (e4.d0_2) this.first;
				x1.d_2 firstContent = (x1.d_2) this.second;
				l1.p6_2 taskValue = (l1.p6_2) this.third;
				x1.d_2 secondContent = (x1.d_2) this.onAction;
				Composer composer8 = (Composer) obj;
				((Integer) obj2).getClass();
				m1.h_2.a(taskItem, firstContent, taskValue, secondContent, composer8, p1.q_2.updateChangedFlags(this.changedFlags | 1));
				break;
			case 8:
				Boolean flagValue = (Boolean) this.first;
				androidx.lifecycle.x_2 lifecycleValue = (androidx.lifecycle.x_2) this.third;
				Function1 effectCallback = (Function1) this.onAction;
				Composer composer9 = (Composer) obj;
				((Integer) obj2).getClass();
				int i2 = p1.q_2.updateChangedFlags(this.changedFlags | 1);
				// The second slot is forwarded without a cast, so its type is left to tj.f_2.a.
				tj.f_2.a(flagValue, this.second, lifecycleValue, effectCallback, composer9, i2);
				break;
			default:
				x1.d_2 lambda = (x1.d_2) this.first;
				Composer composer10 = (Composer) obj;
				((Integer) obj2).intValue();
				// Unlike the other branches, this one sets bit 0 after updateChangedFlags, on its
				// result.
				int i3 = p1.q_2.updateChangedFlags(this.changedFlags) | 1;
				lambda.d(this.second, this.third, this.onAction, composer10, i3);
				break;
		}
		return Unit.INSTANCE;
	}

	public ComposeDispatchLambda(e4.d0_2 taskItem, x1.d_2 chatInputState, l1.p6_2 flowState, x1.d_2 chatInputState2, int i) {
		this.kind = 7;
		this.first = taskItem;
		this.second = chatInputState;
		this.third = flowState;
		this.onAction = chatInputState2;
		this.changedFlags = i;
	}

	public ComposeDispatchLambda(AppState appState, Function0 action, Function1 function1, Function1 function12, int i) {
		this.kind = 4;
		this.first = appState;
		this.onAction = action;
		this.second = function1;
		this.third = function12;
		this.changedFlags = i;
	}

	/**
	 * Fixes kind 2. Only the last int is stored as changedFlags, and the int before it is not
	 * kept.
	 */
	public ComposeDispatchLambda(MainViewModel mainViewModel, AppState appState, Function0 action, Function0 action2, int i, int i2) {
		this.kind = 2;
		this.first = mainViewModel;
		this.second = appState;
		this.onAction = action;
		this.third = action2;
		this.changedFlags = i2;
	}

	/**
	 * Generic form: the last int becomes kind and the one before it becomes changedFlags. A call
	 * ending in (…, 16, 5) therefore builds a kind 5 lambda with mask 16.
	 */
	public ComposeDispatchLambda(Object obj, Object obj2, Object obj3, Object obj4, int i, int i2) {
		this.kind = i2;
		this.first = obj;
		this.second = obj2;
		this.third = obj3;
		this.onAction = obj4;
		this.changedFlags = i;
	}

	/**
	 * Fixes kind 0. The int that follows the first list is stored in changedFlags so it can be
	 * passed back to ImagePager unchanged.
	 */
	public ComposeDispatchLambda(List list, int i, List list2, Function2 function2, Function0 action, int i2) {
		this.kind = 0;
		this.first = list;
		this.changedFlags = i;
		this.second = list2;
		this.third = function2;
		this.onAction = action;
	}
}
