package hms.gui.global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: CloseActionForwarder</p>
 * <p>Description: Forwards action events to the onClose() method
 * of the editor.</p>
 */
class CloseActionForwarder implements ActionListener {
    final BasinElementEditor owner;

    CloseActionForwarder(BasinElementEditor owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Passes the event through unchanged to the owning editor's close handler.
        owner.onClose(e);
    }
}
