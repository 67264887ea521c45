/*
 * Event-thread task queued when a BusyFrame's busy count rises from zero. It shows the glass pane
 * with a wait cursor and gives it the click blocker, then registers the key blocker with the
 * current focus manager.
 */
package hms.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class ShowFrameGlassPane implements Runnable {
    final BusyFrame owner;
    
    ShowFrameGlassPane(BusyFrame owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // Get a reference to the glass pane.
        Component glassPane = owner.getGlassPane();
		
        // Block all events now.
        glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        glassPane.setVisible(true);
        glassPane.addMouseListener(owner.mouseBlocker);
        FocusManager.getCurrentManager().
            addKeyEventDispatcher(owner.keyBlocker);
    }
}
