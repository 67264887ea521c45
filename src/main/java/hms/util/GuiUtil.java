package hms.util;

import java.awt.print.Printable;

/**
 * Interface helpers under the name some windows use.
 */
public class GuiUtil {

    private GuiUtil() {
    }

    /**
     * Prints the given document; the same as PrintUtil.print.
     */
    public static void print(Printable printable, boolean useDialog) {
        PrintUtil.print(printable, useDialog);
    }
}
