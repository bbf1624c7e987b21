/*
 * Checks at class load whether java.sql.Date can be loaded. If it can, five static adapter and
 * format fields are filled in; otherwise all five stay null whenever SQL_DATE_AVAILABLE is false.
 */
package sql.compat;

import java.sql.Date;
import java.sql.Timestamp;

import sql.format.SqlDateFormat;

public abstract class SqlTypeCompat {

    public static final boolean SQL_DATE_AVAILABLE;

    // The adapters are only set up when java.sql.Date can be loaded.
    static {
        boolean available = false;
        try {
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException exception) {
            // ignore
        }
        SQL_DATE_AVAILABLE = available;


        if (SQL_DATE_AVAILABLE) {
            dateAdapter = new qh.b_2(Date.class, 0);
            timestampAdapter = new qh.b_2(Timestamp.class, 1);
            timeAdapter = SqlFormats.TIME;

            dateFactory = SqlFormats.DATE;
            timestampFactory = SqlFormats.TIMESTAMP;
        } else {
            dateAdapter = null;
            timestampAdapter = null;
            timeAdapter = null;

            dateFactory = null;
            timestampFactory = null;
        }
    }

    /**
     * These fields are declared after the static block without initializers, so the values the
     * block assigned are kept rather than reset.
     */
    public static qh.b_2 dateAdapter;
    public static qh.b_2 timestampAdapter;
    public static SqlDateFormat timeAdapter;

    public static SqlDateFormat dateFactory;
    public static SqlDateFormat timestampFactory;
}
