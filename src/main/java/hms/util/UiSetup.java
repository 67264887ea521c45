package hms.util;

import javax.swing.UIManager;

/**
 * Sets up the Swing interface once, before the first window is built: the system look and feel
 * and the loading of the icons.
 */
public class UiSetup {

    private static boolean initialized = false;

    private UiSetup() {
    }

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            // The default look and feel stays.
        }
        hms.DialogStrings.startIconLoading();
    }
}
