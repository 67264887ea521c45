/*
 * Beeps on and swallows characters typed in any component inside the busy frame's parent, while
 * other key events pass on.
 */
package hms.gui;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Key blocker for <code>BusyFrame</code>.
 *
 */
class DialogKeyBlocker implements KeyEventDispatcher {
    final BusyFrame frame;
    DialogKeyBlocker(BusyFrame frame) {
        this.frame = frame;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        Component source = e.getComponent();
        // Only KEY_TYPED is blocked, so presses and releases still go through; returning true
        // stops any further dispatch of the event.
        if(source != null && e.getID() == KeyEvent.KEY_TYPED && SwingUtilities.isDescendingFrom(source, frame.getParent())) {
            Toolkit.getDefaultToolkit().beep();
            e.consume();
            return true;
        } else {
            return false;
        }
    }
}
