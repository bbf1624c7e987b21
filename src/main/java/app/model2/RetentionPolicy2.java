/*
 * Exposes the two option strings, keep and delete, as a fixed-size list backed by the array.
 */
package app.model2;

import java.util.List;

public abstract class RetentionPolicy2 {

    public static final List options = kotlin.collections.ArraysKt.asList(new String[]{"keep", "delete"});
}
