package app.ui2;

import android.content.Context;

/**
 * Variant 0 copies the text and any other variant shares it. The text goes through
 * TextActions.format unless preformatted is true, so it is never formatted twice.
 */
public final class TextActionLambda implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Context context;
    public final boolean preformatted;
    public final String text;

    public TextActionLambda(Context context, boolean preformatted, String text, int variant) {
        this.variant = variant;
        this.context = context;
        this.preformatted = preformatted;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    boolean preformatted = this.preformatted;
                    String text = this.text;
                    String value = !preformatted ? TextActions.format(text) : text;
                    TextActions.copyText(context, value);
                    break;
                }
            default:
                {
                    boolean preformatted = this.preformatted;
                    String text = this.text;
                    String value = !preformatted ? TextActions.format(text) : text;
                    TextActions.shareText(context, value);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
