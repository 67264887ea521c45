/*
 * Adds a static JFrame shared by all editor panels and a no-op onUpdate hook for subclasses.
 */
package hms.gui.basin;

import javax.swing.JFrame;

public abstract class EditorPanel extends ElementPanel {
    public static void setFrame(JFrame frame) {
        EditorPanel.frame = frame;
    }


    public void onUpdate() {}

    protected static JFrame frame = null;
}
