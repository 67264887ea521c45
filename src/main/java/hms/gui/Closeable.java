package hms.gui;

/**
 * Requires only size and position, which is enough to place a window on the screen or against
 * another window.
 */
public abstract interface Closeable {

    /**
     * Returns the width of the Closeable object on the screen.
     * @return The width of the Closeable object
     */
    abstract public int getWidth();
    
    /**
     * Returns the height of the Closeable object on the screen.
     * @return The height of the Closeable object
     */
    abstract public int getHeight();
    
    /**
     * Sets the location of the Closeable object on the screen.
     * @param x The <i>x</i> screen coordinate to place the Closeable
     * object at.
     * @param y The <i>y</i> screen coordinate to place the Closeable
     * object at.
     */
    abstract public void setLocation(int x, int y);
}
