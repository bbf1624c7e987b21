/*
 * Runs one of five click-style actions as a no-argument Kotlin function, with kind picking the
 * action. value and state hold different types for each kind and are cast on every call, and
 * isFamily chooses between two branches inside the chosen action. Every path returns Unit.
 */
package app.ui2;

import app.model2.EchoSpeakerName;
import app.model2.EchoSpeakerReview;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.EmptyList;

import java.util.Collection;
import java.util.List;

public final class ActionRunnerLambda implements Function0 {
	public final int kind;
	public final boolean isFamily;
	public final Object value;
	public final Object state;

	public ActionRunnerLambda(boolean z, Object obj, Object obj2, int i) {
		this.kind = i;
		this.isFamily = z;
		this.value = obj;
		this.state = obj2;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				// The flag only chooses the scope string that is passed along with the captured
				// value and callback.
				ChatSidebarKt.submitSearch((i2.l_2) this.value, (Function1) this.state, this.isFamily ? "family-photos" : "my-photos");
				break;
			case 1:
				String speakerId = (String) this.value;
				MutableState reviewState = (MutableState) this.state;
				List list;
				if (this.isFamily) {
					list = qj.m_2.t1((Iterable) ((EchoSpeakerReview) reviewState.getValue()).selfSpeakerIds, speakerId);
				} else {
					list = qj.m_2.v1(speakerId, (Collection) ((EchoSpeakerReview) reviewState.getValue()).selfSpeakerIds);
				}
				// The new list sets the status. An empty list gives "unconfirmed" and also
				// replaces the excluded utterance ids with an empty list. A non-empty list gives
				// "confirmed" and keeps the current excluded ids.
				reviewState.setValue(EchoSpeakerReview.copy((EchoSpeakerReview) reviewState.getValue(), list.isEmpty() ? "unconfirmed" : "confirmed", list, list.isEmpty() ? EmptyList.INSTANCE : ((EchoSpeakerReview) reviewState.getValue()).excludedUtteranceIds, 1));
				break;
			case 2:
				EchoSpeakerName speakerName = (EchoSpeakerName) this.value;
				MutableState nameState = (MutableState) this.state;
				// The name is written only when isFamily is false, so a true flag makes this kind
				// do nothing.
				if (!this.isFamily) {
					nameState.setValue(speakerName.name);
				}
				return Unit.INSTANCE;
			case 3:
				Function0 whenTrue = (Function0) this.value;
				Function0 whenFalse = (Function0) this.state;
				if (this.isFamily) {
					whenTrue.invoke();
				} else {
					whenFalse.invoke();
				}
				return Unit.INSTANCE;
			default:
				e3.p2_2 job = (e3.p2_2) this.value;
				i2.t handle = (i2.t) this.state;
				if (!this.isFamily) {
					// A Throwable from the handle call is caught and handed to pj.a_2.b instead of
					// leaving invoke. The job is then touched only if one was captured.
					try {
						i2.t.a(handle);
					} catch (Throwable e1) {
						pj.a_2.b(e1);
					}
					if (job != null) {
						((e3.p1_2) job).b();
					}
				}
				return Unit.INSTANCE;
		}
		return Unit.INSTANCE;
	}
}
