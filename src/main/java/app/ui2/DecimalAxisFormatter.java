/*
 * Turns a float axis value into label text in one of two ways, chosen by the constructor. A
 * chart-backed instance (variant 0) maps the value to a point index and returns that point's x
 * label. It returns an empty string when the index falls outside 0 to pointCount()-1. A
 * digits-backed instance (variant 1) formats the value with the grouped DecimalFormat that
 * setDigits builds.
 */
package app.ui2;

import app.model2.GeneratedChart;
import java.text.DecimalFormat;

public final class DecimalAxisFormatter extends md.b_2 {
    public final int variant;
    public Object source;

    public DecimalAxisFormatter(int digits) {
        super();
        this.variant = 1;
        setDigits(digits);
    }

    @Override
    public final String a(float value) {
        switch (this.variant) {
            case 0:
                int index = fk.b_2.w0(value);
                GeneratedChart generatedChart = (GeneratedChart) this.source;
                return (index < 0 || index >= generatedChart.pointCount()) ? "" : generatedChart.xLabel(index);
            default:
                return ((DecimalFormat) this.source).format((double) value);
        }
    }

    // Builds a grouped number format with the given count of decimal places
    public void setDigits(int digits) {
        int position = 0;
        StringBuffer stringBuffer = new StringBuffer();
        // Example: digits 2 gives "###,###,###,##0.00", while digits 0 or below adds nothing, so
        // the pattern has no decimal point.
        while (position < digits) {
            if (position == 0) {
                stringBuffer.append(".");
            }
            stringBuffer.append("0");
            position++;
        }
        this.source = new DecimalFormat("###,###,###,##0" + stringBuffer.toString());
    }

    public DecimalAxisFormatter(GeneratedChart generatedChart) {
        super();
        this.variant = 0;
        this.source = generatedChart;
    }
}
