/*
 * Frame that nested callers can mark busy. setBusy is synchronized and counts raises, so
 * ShowFrameGlassPane is queued on the event thread only when the count leaves zero, and
 * HideFrameGlassPane only when it returns to zero.
 */
package hms.gui;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class BusyFrame extends JFrame {	
    private int busyCount;
    ClickBlocker mouseBlocker;
    DialogKeyBlocker keyBlocker;
    
    public BusyFrame() {
        super();
        busyCount = 0;
        mouseBlocker = new ClickBlocker(this);
        keyBlocker = new DialogKeyBlocker(this);
    }
    
    public synchronized void setBusy(boolean isBusy) {	
        if (isBusy) {
            if (busyCount == 0) {
                SwingUtilities.invokeLater(new ShowFrameGlassPane(this));	
            }
            busyCount++;
        } 
        else {
            busyCount--;
            if (busyCount == 0) {
                SwingUtilities.invokeLater(new HideFrameGlassPane(this));
            }
        }
    }
}
