/*
 * A no-argument action that hands its captured text onward. Kinds 3, 6 and 7 call
 * StringUtils.openRoute with the prefixes echo-transcript/, echo-note/ and task/. Every other
 * kind, including out-of-range values, calls the callback with the raw text. Every path returns
 * Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.model2.StringUtils;

public final class ConversationEchoTask implements Function0 {
        public final int kind;
        public final Function1 callback;
        public final String text;

        public ConversationEchoTask(Function1 callback, String text, int kind) {
            this.kind = kind;
            this.callback = callback;
            this.text = text;
        }

        @Override
        public final Object invoke() {
        switch (kind) {
            case 1: {
                    callback.invoke(text);
                    return Unit.INSTANCE;
                }
            case 2: {
                    callback.invoke(text);
                    return Unit.INSTANCE;
                }
            case 3: {
                    // The prefix, text and callback are passed separately. For example, kind 7
                    // with text abc passes task/, abc and the callback.
                    StringUtils.openRoute("echo-transcript/", text, callback);
                    return Unit.INSTANCE;
                }
            case 4: {
                    callback.invoke(text);
                    return Unit.INSTANCE;
                }
            case 5: {
                    callback.invoke(text);
                    return Unit.INSTANCE;
                }
            case 6: {
                    StringUtils.openRoute("echo-note/", text, callback);
                    return Unit.INSTANCE;
                }
            case 7: {
                    StringUtils.openRoute("task/", text, callback);
                    return Unit.INSTANCE;
                }
            case 8: {
                    callback.invoke(text);
                    return Unit.INSTANCE;
                }
            default: {
                    callback.invoke(text);
                    return Unit.INSTANCE;
                }
        }
    }
    }
