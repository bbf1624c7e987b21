/*
 * Stores up to six arguments and a mask for one composable call and replays that call when invoked
 * with a Composer and an Integer. kind selects one of seven targets, and the meaning of the six
 * Object slots changes with it. Some constructors place arguments in slots out of their parameter
 * order, and invoke reads them back the same way. Typed constructors fix the kind, while the
 * generic one takes it from its last int. Each call returns Unit.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import app.core.ScopedRequest;
import app.model2.Family;
import app.model2.FamilyMember;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

import java.util.List;

public final class ComposeStateLambda implements Function2 {
	public final int kind;
	/**
	 * A changed mask for most kinds, but kind 5 hands it to its target as the first data argument.
	 */
	public final int changedFlags;
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;
	public final Object fifth;
	public final Object sixth;

	/**
	 * Fixes kind 5. The leading int is kept in changedFlags even though this kind uses it as data.
	 */
	public ComposeStateLambda(int i, Function2 function2, x1.d_2 chatInputState, Function2 function22, Function2 function23, p0.q2_2 bounds, x1.d_2 chatInputState2, int i2) {
		this.kind = 5;
		this.changedFlags = i;
		this.first = function2;
		this.second = chatInputState;
		this.third = function22;
		this.fourth = function23;
		this.fifth = bounds;
		this.sixth = chatInputState2;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		switch (this.kind) {
			case 0:
				String firstText = (String) this.first;
				String secondText = (String) this.second;
				List items = (List) this.third;
				TokenIndex tokenIndex = (TokenIndex) this.fourth;
				o3.p0_2 textStyle = (o3.p0_2) this.fifth;
				Function1 textCallback = (Function1) this.sixth;
				// The Integer read on the next line only confirms that the second argument is a
				// non-null Integer, and its value is discarded.
				Composer composer = (Composer) obj;
				((Integer) obj2).intValue();
				// Bit 0 is set on the saved mask before updateChangedFlags, so a saved mask of 4
				// becomes 5.
				NoteScreens.renderAnnotatedText(firstText, secondText, items, tokenIndex, textStyle, textCallback, composer, p1.q_2.updateChangedFlags(this.changedFlags | 1));
				break;
			case 1:
				MainViewModel viewModel = (MainViewModel) this.first;
				AppState appState = (AppState) this.second;
				Family family = (Family) this.third;
				ShownCode shownCode = (ShownCode) this.fourth;
				// Kind 1 keeps the callback in sixth and the action in fifth, matching how its
				// constructor stored them.
				Function1 familyCallback = (Function1) this.sixth;
				Function0 familyAction = (Function0) this.fifth;
				Composer composer2 = (Composer) obj;
				((Integer) obj2).intValue();
				AppSettings.showFamilyItem(viewModel, appState, family, shownCode, familyCallback, familyAction, composer2, p1.q_2.updateChangedFlags(this.changedFlags | 1));
				break;
			case 2:
				MainViewModel memberViewModel = (MainViewModel) this.first;
				AppState memberAppState = (AppState) this.second;
				Family memberFamily = (Family) this.third;
				FamilyMember member = (FamilyMember) this.fourth;
				ShownCode memberCode = (ShownCode) this.fifth;
				Function1 memberCallback = (Function1) this.sixth;
				Composer composer3 = (Composer) obj;
				((Integer) obj2).intValue();
				AppSettings.showFamilyMember(memberViewModel, memberAppState, memberFamily, member, memberCode, memberCallback, composer3, p1.q_2.updateChangedFlags(this.changedFlags | 1));
				break;
			case 3:
				// Kind 3 slots: first holds the text, second the subtitle, third the list, fourth
				// the request, fifth the content and sixth the action, as its constructor placed
				// them.
				ScopedRequest request = (ScopedRequest) this.fourth;
				String requestText = (String) this.first;
				List requestItems = (List) this.third;
				String requestSubtitle = (String) this.second;
				Function2 requestContent = (Function2) this.fifth;
				Function0 requestAction = (Function0) this.sixth;
				Composer composer4 = (Composer) obj;
				((Integer) obj2).intValue();
				AppSettings.showRequest(request, requestText, requestItems, requestSubtitle, requestContent, requestAction, composer4, p1.q_2.updateChangedFlags(this.changedFlags | 1));
				break;
			case 4:
				Modifier modifier = (Modifier) this.first;
				k2.n0_2 shape = (k2.n0_2) this.second;
				l1.z colors = (l1.z) this.third;
				l1.a0_2 elevation = (l1.a0_2) this.fourth;
				j0.x_2 border = (j0.x_2) this.fifth;
				x1.d_2 content = (x1.d_2) this.sixth;
				Composer composer5 = (Composer) obj;
				((Integer) obj2).getClass();
				l1.x3.c(modifier, shape, colors, elevation, border, content, composer5, p1.q_2.updateChangedFlags(this.changedFlags | 1));
				break;
			case 5:
				Function2 firstSlot = (Function2) this.first;
				x1.d_2 mainContent = (x1.d_2) this.second;
				Function2 secondSlot = (Function2) this.third;
				Function2 thirdSlot = (Function2) this.fourth;
				p0.q2_2 insets = (p0.q2_2) this.fifth;
				x1.d_2 bottomContent = (x1.d_2) this.sixth;
				Composer composer6 = (Composer) obj;
				((Integer) obj2).getClass();
				// The flags come from the constant 1 here because changedFlags is already used as
				// the first argument.
				int i = p1.q_2.updateChangedFlags(1);
				l1.e4_2.b(this.changedFlags, firstSlot, mainContent, secondSlot, thirdSlot, insets, bottomContent, composer6, i);
				break;
			default:
				x1.d_2 lambda = (x1.d_2) this.first;
				Boolean flagValue = (Boolean) this.third;
				Composer composer7 = (Composer) obj;
				((Integer) obj2).getClass();
				// The default branch sets bit 0 after updateChangedFlags and forwards second,
				// fourth, fifth and sixth without casts.
				int i2 = p1.q_2.updateChangedFlags(this.changedFlags) | 1;
				lambda.c(this.second, flagValue, this.fourth, this.fifth, this.sixth, composer7, i2);
				break;
		}
		return Unit.INSTANCE;
	}

	public ComposeStateLambda(MainViewModel mainViewModel, AppState appState, Family family, ShownCode shownCode, Function1 function1, Function0 action, int i) {
		this.kind = 1;
		this.first = mainViewModel;
		this.second = appState;
		this.third = family;
		this.fourth = shownCode;
		this.sixth = function1;
		this.fifth = action;
		this.changedFlags = i;
	}

	/**
	 * Fixes kind 3 with the scattered slot layout that case 3 reads back.
	 */
	public ComposeStateLambda(ScopedRequest scopedRequest, String str, List list, String str2, Function2 function2, Function0 action, int i) {
		this.kind = 3;
		this.fourth = scopedRequest;
		this.first = str;
		this.third = list;
		this.second = str2;
		this.fifth = function2;
		this.sixth = action;
		this.changedFlags = i;
	}

	/**
	 * Generic form: the last int picks the kind and the one before it is the mask. The sixth slot
	 * receives the callback, which case 0 later casts to Function1.
	 */
	public ComposeStateLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, pj.e_2 callback, int i, int i2) {
		this.kind = i2;
		this.first = obj;
		this.second = obj2;
		this.third = obj3;
		this.fourth = obj4;
		this.fifth = obj5;
		this.sixth = callback;
		this.changedFlags = i;
	}

	/**
	 * Fixes kind 6, so this lambda always takes the default branch.
	 */
	public ComposeStateLambda(x1.d_2 chatInputState, Object obj, Boolean bool, Object obj2, Object obj3, Object obj4, int i) {
		this.kind = 6;
		this.first = chatInputState;
		this.second = obj;
		this.third = bool;
		this.fourth = obj2;
		this.fifth = obj3;
		this.sixth = obj4;
		this.changedFlags = i;
	}
}
