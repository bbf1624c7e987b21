/*
 * Builds the initial value for a state. Each kind reads one session field, null-checks the path to
 * it where shown, and passes the result to p1.q_2.E.
 */
package app.ui2;

import app.core.AppState;
import app.core.TaskDraft;
import app.model2.FeedTaskSource;

// Creates a state seeded from one session field, picked by `kind`.
public final class ProfileTextProvider
        implements dk.a_2 {

    public final int kind;

    public final AppState session;

    public ProfileTextProvider(AppState sessionState, int kind) {
        this.kind = kind;
        session = sessionState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kinds 0 and 1 dereference session.profile without a check, so profile must be
                // set for them.
                String name = this.session.profile.name;
                return p1.q_2.E(name);

            case 1:
                return p1.q_2.E(this.session.profile.title);

            case 2:
                // Kinds 2 and 3 yield null when there is no pending draft or feed source, whereas
                // kind 4 falls back to an empty string.
                TaskDraft td2 = this.session.pendingTaskDraft;
                String text = null;
                if (td2 != null) {
                    FeedTaskSource fts = td2.feedSource;
                    if (fts != null)
                        text = fts.cardId;
                }
                return p1.q_2.E(text);

            case 3:
                TaskDraft td3 = this.session.pendingTaskDraft;
                String text2 = null;
                if (td3 != null) {
                    FeedTaskSource fts = td3.feedSource;
                    if (fts != null)
                        text2 = fts.label;
                }
                return p1.q_2.E(text2);

            case 4:
                TaskDraft td4 = this.session.pendingTaskDraft;
                String text3 = "";
                // The state starts as the draft text or an empty string, and never as null.
                if (td4 != null && td4.text != null) {
                    text3 = td4.text;
                }
                return p1.q_2.E(text3);

            case 5:
                String briefDate = this.session.briefDate;
                // A null briefDate becomes an empty string.
                return p1.q_2.E(briefDate == null ? "" : briefDate);

            // Any kind outside 0 to 5 reads the account's baseUrl, using an empty string when the
            // account or its baseUrl is null.
            default:
                String baseUrl = null;
                if (this.session.account != null)
                    baseUrl = this.session.account.baseUrl;
                return p1.q_2.E(baseUrl == null ? "" : baseUrl);
        }
    }
}
