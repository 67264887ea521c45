/*
 * Dialog that nested callers can mark busy. A synchronized counter means only the first raise
 * queues ShowGlassPane on the event thread, and only the last lower queues HideGlassPane there.
 */
package hms.gui;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class BusyDialog extends JDialog {

    private int busyCount = 0;
    BlockMouseClicks mouseBlocker = new BlockMouseClicks(this);
    BlockKeyEvents keyBlocker = new BlockKeyEvents(this);
    
    public BusyDialog(){
        super();
    }

    public BusyDialog(Dialog owner) {
        super(owner);
    }

    public BusyDialog(Frame owner) {
        super(owner);
    }

    /**
     * Example: true, true, false leaves the count at 1, so the glass pane stays up.
     */
    public synchronized void setBusy(boolean isBusy) {
        if (isBusy) {
            if (busyCount == 0)
                SwingUtilities.invokeLater(new ShowGlassPane(this));
            busyCount++;
        } 
        else {
            busyCount--;
            if (busyCount == 0)
                SwingUtilities.invokeLater(new HideGlassPane(this));
        }
    }
}
