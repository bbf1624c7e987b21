/*
 * Three modes with two flags each: tipsImage enables image tips, standard enables text tips, and
 * tipsText enables both.
 */
package app.intelligence;

public enum TipsMode {
    tipsImage(true, false),
    tipsText(true, true),
    standard(false, true);

    public final boolean imageTips;
    public final boolean textTips;

    TipsMode(boolean imageTips, boolean textTips) {
        this.imageTips = imageTips;
        this.textTips = textTips;
    }
}
