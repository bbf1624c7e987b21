package app.ui2;

import app.core.PhoneCountry;

public final class StringCallbackAction implements dk.a_2 {
    public final int variant;
    public final dk.c_2 callback;
    public final PhoneCountry country;

    public StringCallbackAction(dk.c_2 callback, PhoneCountry phoneCountry, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.country = phoneCountry;
    }

    /**
     * Both variants pass country.region. It is read when invoked rather than at construction, so
     * later changes to that field are seen.
     */
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.country.region);
                return pj.b0_2.a;
            default:
                this.callback.invoke(this.country.region);
                return pj.b0_2.a;
        }
    }
}
