/*
 * Coroutine body that requests fine and coarse location permission once, when the screen's flags
 * allow it. create copies the six captured values into a new instance bound to the given
 * continuation. invoke runs that copy's invokeSuspend with Unit. invokeSuspend checks two
 * booleans, two state holders and a shared-preferences flag before passing the permission names to
 * $permissionLauncher.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.functions.Function2;
import m.i_2;
import kotlinx.coroutines.CoroutineScope;
import app.compose.t0_2;
import kotlin.Unit;
import pj.a_2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FamilyLocationRequest extends SuspendLambda implements Function2 {
    public final Context $context;
    public final t0_2 $locationAskedState;
    public final t0_2 $locationEnabledState;
    public final i_2 $permissionLauncher;
    public final boolean $prefsLoaded;
    public final boolean $showLocationPrompt;

    public FamilyLocationRequest(Context context, boolean prefsLoaded, boolean showLocationPrompt, i_2 launcher, t0_2 enabledState, t0_2 askedState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$prefsLoaded = prefsLoaded;
        this.$showLocationPrompt = showLocationPrompt;
        this.$permissionLauncher = launcher;
        this.$locationEnabledState = enabledState;
        this.$locationAskedState = askedState;
        this.$context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The captured references are passed through unchanged; only the continuation differs
        // between instances.
        return new FamilyLocationRequest(this.$context, this.$prefsLoaded, this.$showLocationPrompt, this.$permissionLauncher, this.$locationEnabledState, this.$locationAskedState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        ((FamilyLocationRequest) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.e(obj);
        // Reads DirectionsBar.value, which forces its class initialization.
        float directionsValue = DirectionsBar.value;
        SharedPreferences sharedPreferences = this.$context.getSharedPreferences("family_places", 0);
        // All five conditions must hold. Because && stops early, getBoolean is read only after
        // both flags and both state values pass. Both getValue results are unboxed, so a null in
        // either state throws.
        if (this.$prefsLoaded && ((Boolean) this.$locationEnabledState.getValue()).booleanValue() && this.$showLocationPrompt && !((Boolean) this.$locationAskedState.getValue()).booleanValue() && !sharedPreferences.getBoolean("familyLocationAsked", false)) {
            // The flag is written before the launch so later runs see familyLocationAsked as true
            // and skip the prompt. apply updates the in-memory preferences at once and writes to
            // disk in the background.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("familyLocationAsked", true);
            editor.apply();
            this.$permissionLauncher.a(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, null);
        }
        return Unit.INSTANCE;
    }
}
