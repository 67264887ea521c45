package hms.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * Base of the non-modal windows that show a table of project data and watch the project for
 * changes to it.
 */
public class TableWatcher extends JDialog {

    /**
     * Creates a window without an owner.
     */
    public TableWatcher() {
        super((Frame) null, false);
    }

    /**
     * Creates a window owned by a frame.
     */
    public TableWatcher(Frame owner) {
        super(owner, false);
    }

    /**
     * Creates a window owned by a dialog.
     */
    public TableWatcher(Dialog owner) {
        super(owner, false);
    }

    /**
     * Creates a window owned by another window.
     */
    public TableWatcher(Window owner) {
        super(owner);
    }
}
