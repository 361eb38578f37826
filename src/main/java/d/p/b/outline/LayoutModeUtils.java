/*
 * Answers the build-variant questions the screens ask. Every method returns a constant false, so
 * each caller always takes its full-build branch: cut counter shown, the cutter's settings,
 * mirror, angle and UV options, and every tab.
 */
package d.p.b.outline;

/**
 * Which parts of the app this build shows. This build is the full one: cutting and printing,
 * with every tab, and the cutter's own settings.
 */
public class LayoutModeUtils {

    /** The recharge screen hides the cut counter. */
    public static boolean isCutHidden() {
        return false;
    }

    /** The settings show the Epson printer's settings in place of the cutter's. */
    public static boolean isEpsonMode() {
        return false;
    }

    /** A product opens for printing only (no mirror, angle or UV options). */
    public static boolean isPrintOnly() {
        return false;
    }

    /** The product list shows only its back-film tab. */
    public static boolean isSingleTabMode() {
        return false;
    }
}
