package hms.gui;

/**
 * A class implementing this interface can be told to update itself
 * via the update method.
 *
 */
public interface Updatable {

    /**
     * Asks the implementer to refresh itself. It takes no arguments and returns nothing.
     */
    void update();
}
