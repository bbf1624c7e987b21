/*
 * Resume object for PageLoader.fetchModel. p stores the resumed value in input, sets the sign bit
 * of state and re-enters fetchModel with two null arguments and itself. The other fields are not
 * touched here.
 */
package app.data;

import app.cache.model.PageLoader;

public final class TranscribeContinuation extends vj.c_2 {
    public Object input;
    public RecordingSession owner;
    public VoiceSessionOptions segment;
    public String text;
    public JournalSummary session;
    public int label;
    public int state;
    public final PageLoader loader;

    public TranscribeContinuation(PageLoader loader, vj.c_2 cont) {
        super(cont);
        this.loader = loader;
    }

    @Override
    public final Object p(Object object) {
        this.input = object;
        this.state |= Integer.MIN_VALUE;
        return this.loader.fetchModel(null, null, this);
    }

}
