package hms.util;

/**
 * Prepares the interface for the first editor that is built; the same as UiSetup.initialize.
 */
public class Bootstrap {

    private Bootstrap() {
    }

    public static void initialize() {
        UiSetup.initialize();
    }
}
