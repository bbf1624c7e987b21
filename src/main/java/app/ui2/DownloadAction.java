/*
 * Runs a download step when it can and a fallback otherwise. With hasDownload set and a
 * submissionId on the current browser status, it builds a ToolCallCoroutine from the session
 * controller and the progress and success states and passes it with the scope to ok.z.z; in every
 * other case it calls fallback. It returns Unit either way.
 */
package app.ui2;

public final class DownloadAction implements kotlin.jvm.functions.Function0 {
    public final androidx.compose.runtime.MutableState downloadState;
    public final app.model2.SessionController downloadArgs;
    public final androidx.compose.runtime.MutableState downloadSuccessful;
    public final boolean hasDownload;
    public final kotlin.jvm.functions.Function0 fallback;
    public final ok.x_2 scope;
    public final androidx.compose.runtime.MutableState progressState;

    public DownloadAction(boolean hasDownload, ok.x_2 scope, kotlin.jvm.functions.Function0 fallback, androidx.compose.runtime.MutableState downloadState, app.model2.SessionController downloadArgs, androidx.compose.runtime.MutableState progressState, androidx.compose.runtime.MutableState downloadSuccessful) {
        this.hasDownload = hasDownload;
        this.scope = scope;
        this.fallback = fallback;
        this.downloadState = downloadState;
        this.downloadArgs = downloadArgs;
        this.progressState = progressState;
        this.downloadSuccessful = downloadSuccessful;
    }

    @Override
    public final java.lang.Object invoke() {
        if (this.hasDownload) {
            // The state is read at invoke time, not at construction, so the choice follows its
            // latest value. A value of another type throws ClassCastException.
            app.model2.PersonalBrowserState personalBrowserState = (app.model2.PersonalBrowserState) this.downloadState.getValue();
            app.model2.PersonalBrowserStatus personalBrowserStatus = personalBrowserState.status;
            app.photos.ToolCallCoroutine toolCallCoroutine = null;
            // Both levels are checked for null: a null status and a status whose submissionId is
            // null both leave toolCallCoroutine null and lead to fallback.
            if ((personalBrowserStatus != null ? personalBrowserStatus.submissionId : null) != null) {
                toolCallCoroutine = new app.photos.ToolCallCoroutine(this.downloadArgs, this.progressState, this.downloadSuccessful, null, 10);
            }
            if (toolCallCoroutine != null) {
                ok.z.z(this.scope, null, null, toolCallCoroutine, 3);
            } else {
                this.fallback.invoke();
            }
            return kotlin.Unit.INSTANCE;
        }
        // Without hasDownload the state is never read, so fallback runs even when downloadState
        // holds a submission.
        this.fallback.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
