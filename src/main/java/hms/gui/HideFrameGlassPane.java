/*
 * Event-thread task queued when a BusyFrame's busy count drops to zero. It reverses
 * ShowFrameGlassPane by removing the click and key blockers, restoring the default cursor and
 * hiding the glass pane.
 */
package hms.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class HideFrameGlassPane implements Runnable {
    final BusyFrame owner;
    
    HideFrameGlassPane(BusyFrame owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // Get a reference to the glass pane.
        Component glassPane = owner.getGlassPane();
		
        // Let events through now.
        glassPane.removeMouseListener(owner.mouseBlocker);
        FocusManager.getCurrentManager().
            removeKeyEventDispatcher(owner.keyBlocker);
        glassPane.setCursor(Cursor.getDefaultCursor());
        glassPane.setVisible(false);
    }
}
