package app.ui2;

import app.core.PhoneCountry;

public final class StringCallbackAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final kotlin.jvm.functions.Function1 callback;
    public final PhoneCountry country;

    public StringCallbackAction(kotlin.jvm.functions.Function1 callback, PhoneCountry phoneCountry, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.country = phoneCountry;
    }

    /**
     * Both variants pass country.getRegion(). It is read when invoked rather than at construction, so
     * later changes to that field are seen.
     */
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.country.getRegion());
                return kotlin.Unit.INSTANCE;
            default:
                this.callback.invoke(this.country.getRegion());
                return kotlin.Unit.INSTANCE;
        }
    }
}
