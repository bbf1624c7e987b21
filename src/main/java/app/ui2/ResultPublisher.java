/*
 * When invoked, saves an echo speaker assignment through MainViewModel.saveEchoSpeaker unless
 * isEnabled is true. In that case it does nothing and returns Unit.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import app.core.MainViewModel;
import app.model2.EchoSession;
import app.model2.EchoSpeakerLabel;
import app.model2.EchoSpeakerSuggestion;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResultPublisher implements Function0 {
    public final boolean isEnabled;
    public final MainViewModel repository;
    public final EchoSession request;
    public final EchoSpeakerLabel source;
    public final EchoSpeakerSuggestion target;
    public final MutableState resultState;

    public ResultPublisher(boolean z, MainViewModel mainViewModel, EchoSession echoSession, EchoSpeakerLabel echoSpeakerLabel, EchoSpeakerSuggestion echoSpeakerSuggestion, MutableState mutableState) {
        this.isEnabled = z;
        this.repository = mainViewModel;
        this.request = echoSession;
        this.source = echoSpeakerLabel;
        this.target = echoSpeakerSuggestion;
        this.resultState = mutableState;
    }

    @Override
    public final Object invoke() {
        // Only the false case saves, so passing true as the first constructor argument turns the
        // action into a no-op.
        if (!this.isEnabled) {
            String str = this.source.speaker;
            String str2 = this.target.name;
            // The speaker is read from the label and the name from the suggestion. The request,
            // false and a StateSetter(28) over resultState go with them.
            StateSetter stateSetter = new StateSetter(28, this.resultState);
            this.repository.saveEchoSpeaker(this.request, str, str2, false, stateSetter);
        }
        return Unit.INSTANCE;
    }
}
