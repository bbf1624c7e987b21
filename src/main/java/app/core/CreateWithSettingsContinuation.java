/*
 * Suspended state of Factory.createWithSettings. When resumed it saves the incoming result, marks
 * the label and calls createWithSettings again with itself instead of starting a new call.
 */
package app.core;

import app.tasks.Factory;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateWithSettingsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * The text, UserSettings, ProfileCache and dk.c_2 value below carry live data across
     * suspensions.
     */
    public String savedText;
    public UserSettings savedSettings;
    public ProfileCache savedCache;
    public dk.c_2 savedCallback;
    public final Factory factory;

    public CreateWithSettingsContinuation(Factory factory, ContinuationImpl continuation) {
        super(continuation);
        this.factory = factory;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objCreateWithSettings = this.factory.createWithSettings(null, null, this);
        return objCreateWithSettings;
    }
}
