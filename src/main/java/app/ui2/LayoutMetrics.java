/*
 * Immutable holder of a float width and height plus an AgentCardSpecs, all set once in the
 * constructor.
 */
package app.ui2;

public final class LayoutMetrics {
    public final float height;
    public final AgentCardSpecs spacing;
    public final float width;

    public LayoutMetrics(float f, float f2, AgentCardSpecs agentCardSpecs) {
        this.width = f;
        this.height = f2;
        this.spacing = agentCardSpecs;
    }
}
