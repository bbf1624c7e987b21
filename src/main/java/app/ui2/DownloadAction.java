package app.ui2;

/**
 * Starts a ToolCallCoroutine only when hasDownload is set and a submission id exists. In every
 * other case it runs fallback.
 */
public final class DownloadAction implements dk.a_2 {
    public final p1.t0_2 downloadState;
    public final app.model2.SessionController downloadArgs;
    public final p1.t0_2 downloadSuccessful;
    public final boolean hasDownload;
    public final dk.a_2 fallback;
    public final ok.x_2 scope;
    public final p1.t0_2 progressState;

    public DownloadAction(boolean hasDownload, ok.x_2 scope, dk.a_2 fallback, p1.t0_2 downloadState, app.model2.SessionController downloadArgs, p1.t0_2 progressState, p1.t0_2 downloadSuccessful) {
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
            // downloadState must hold a non-null PersonalBrowserState. A null status, or a status
            // without a submissionId, falls back to fallback instead of failing.
            app.model2.PersonalBrowserState personalBrowserState = (app.model2.PersonalBrowserState) this.downloadState.getValue();
            app.model2.PersonalBrowserStatus personalBrowserStatus = personalBrowserState.status;
            app.photos.ToolCallCoroutine toolCallCoroutine = null;
            if ((personalBrowserStatus != null ? personalBrowserStatus.submissionId : null) != null) {
                toolCallCoroutine = new app.photos.ToolCallCoroutine(this.downloadArgs, this.progressState, this.downloadSuccessful, null, 10);
            }
            if (toolCallCoroutine != null) {
                // Each call runs exactly one of the coroutine launch and fallback, never both.
                ok.z.z(this.scope, null, null, toolCallCoroutine, 3);
            } else {
                this.fallback.invoke();
            }
            return pj.b0_2.a;
        }
        this.fallback.invoke();
        return pj.b0_2.a;
    }
}
