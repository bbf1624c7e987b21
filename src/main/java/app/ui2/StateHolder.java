package app.ui2;

import app.flow.StateFlow2;
import app.flow.StateFlows;

public abstract class StateHolder {
    /**
     * Static, so a single instance is shared by every user of StateHolder.
     */
    public static final StateFlow2 sharedState = StateFlows.create(null);
}
