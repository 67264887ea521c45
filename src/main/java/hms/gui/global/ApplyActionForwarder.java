package hms.gui.global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: ApplyActionForwarder</p>
 * <p>Description: Forwards action events to the onApply() method
 * of the editor.</p>
 */
class ApplyActionForwarder implements ActionListener {

    final BasinElementEditor owner;

    ApplyActionForwarder(BasinElementEditor owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Passes the event through unchanged to the owning editor's apply handler.
        owner.onApply(e);
    }
}
