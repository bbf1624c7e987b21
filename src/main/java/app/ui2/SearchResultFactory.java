package app.ui2;

public final class SearchResultFactory implements aj.h_2 {
    @Override
    public final Object a(aj.c_2 configuration, aj.g_2 props) {
        // The value read from props is cast to String, and a value of another type throws here.
        String str = (String) bj.e_2.e.a(props);
        // Only links that isSafeWebLink accepts become spans; any other value yields null, so no
        // span is made.
        if (MarkdownUtils.isSafeWebLink(str)) {
            return new dj.g_2((bj.f_2) configuration.b, str, (aj.b_2) configuration.d);
        }
        return null;
    }
}
