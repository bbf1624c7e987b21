/*
 * Runs a no-argument action that saves a speaker on the captured EchoSession through
 * MainViewModel.saveEchoSpeaker. caseIndex picks the arguments: 0 and 1 pass the question's
 * speaker, a null name and true, while any other value passes the question's name and false. Every
 * branch passes a new ConstantSupplier(4).
 */
package app.ui2;

import app.core.MainViewModel;
import app.model2.EchoSession;
import app.model2.EchoSpeakerQuestion;

/**
 * Handles an action for a speaker item
 */
public final class ItemActionLambda implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final MainViewModel viewModel;
    public final EchoSession session;
    public final EchoSpeakerQuestion question;

    public ItemActionLambda(MainViewModel mainViewModel, EchoSession echoSession, EchoSpeakerQuestion echoSpeakerQuestion, int i) {
        this.caseIndex = i;
        this.viewModel = mainViewModel;
        this.session = echoSession;
        this.question = echoSpeakerQuestion;
    }

    @Override
    public final Object invoke() {
        // Cases 0 and 1 make identical calls, so editing one branch leaves the other unchanged and
        // the two can drift apart.
        switch (caseIndex) {
            case 0:
                String str = question.speaker;
                viewModel.saveEchoSpeaker(
                        session,
                        str,
                        null,
                        true,
                        new ConstantSupplier(4)
                );
                break;
            case 1:
                String str2 = question.speaker;
                viewModel.saveEchoSpeaker(
                        session,
                        str2,
                        null,
                        true,
                        new ConstantSupplier(4)
                );
                break;
            // Only this branch forwards question.name, and it is also the only one whose boolean
            // argument is false.
            default:
                viewModel.saveEchoSpeaker(
                        session,
                        question.speaker,
                        question.name,
                        false,
                        new ConstantSupplier(4)
                );
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
