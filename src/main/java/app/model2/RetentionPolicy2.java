package app.model2;

import java.util.List;

public abstract class RetentionPolicy2 {

    /**
     * Holds the two retention choices in the fixed order keep, then delete.
     */
    public static final List options = qj.l_2.U(new String[]{"keep", "delete"});
}
