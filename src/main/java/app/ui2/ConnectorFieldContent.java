/*
 * Supplies text content for connector fields and for a disconnect prompt, each drawn with
 * l1.f6_2.b and chosen by caseIndex. Cases 0 and 2 pick their label wording by whether connector
 * is null. Case 1 shows the connector's url, or a sample URL when there is none. Every path reads
 * the second argument as changed flags and calls skipToGroupEnd instead of drawing when those
 * flags have low bits equal to 2 and the composer allows skipping.
 */
package app.ui2;

import app.model2.Connector;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConnectorFieldContent implements Function2 {
    public final int caseIndex;
    public final Connector connector;

    public ConnectorFieldContent(Connector connector, int caseIndex) {
        this.caseIndex = caseIndex;
        this.connector = connector;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.caseIndex) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)object;
                int n = (Integer)object2;
                if (composer.shouldExecute((n & 0x3) != 2, n & 1)) {
                    // With a null connector the label is the endpoint prompt; with a connector
                    // present it asks for an optional replacement URL.
                    String string = this.connector == null ? "HTTPS MCP endpoint URL" : "Replacement URL (optional)";
                    // Each branch makes this same call and differs only in the string passed
                    // first.
                    l1.f6_2.b(string, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)object;
                int n = (Integer)object2;
                if (composer.shouldExecute((n & 0x3) != 2, n & 1)) {
                    String string;
                    Connector connector = this.connector;
                    // The sample URL is used both when connector is null and when its url is null.
                    // Otherwise the assignment inside the condition has already filled string.
                    if (connector == null || (string = connector.url) == null) {
                        string = "https://example.com/mcp";
                    }
                    l1.f6_2.b(string, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)object;
                int n = (Integer)object2;
                if (composer.shouldExecute((n & 0x3) != 2, n & 1)) {
                    // Same pattern as case 0: the token prompt without a connector, and an
                    // optional replacement token with one.
                    String string = this.connector == null ? "Bearer token" : "Replacement token (optional)";
                    l1.f6_2.b(string, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
        // Every caseIndex outside 0 to 2 reads connector.name, so connector must be non-null on
        // this path or the access throws NullPointerException.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)object;
        int n = (Integer)object2;
        if (composer.shouldExecute((n & 0x3) != 2, n & 1)) {
            l1.f6_2.b(com.google.android.gms.internal.mlkit_vision_text_common.a_2.h("Disconnect ", this.connector.name, "?"), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
