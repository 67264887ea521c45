/*
 * Key event dispatcher used while a BusyDialog is busy. Typed characters aimed at any component
 * under the dialog's parent are swallowed with a beep, and all other key events pass on untouched.
 */
package hms.gui;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class BlockKeyEvents implements KeyEventDispatcher {
    
    final BusyDialog owner;
    
    BlockKeyEvents(BusyDialog owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        Component c = e.getComponent();
        if (c != null && (e.getID() == KeyEvent.KEY_TYPED) &&
            (SwingUtilities.isDescendingFrom(c, owner.getParent()))) {
            Toolkit.getDefaultToolkit().beep();
            e.consume();
            return true;
        }
        else {
            return false;
        }
    }
}
